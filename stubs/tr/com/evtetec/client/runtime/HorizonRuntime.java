package tr.com.evtetec.client.runtime;

import tr.com.evtetec.client.api.module.HorizonContext;

/** Stand-in for the client runtime (host): its shared logger. */
public final class HorizonRuntime {
    private static final HorizonContext.Logger LOGGER = new HorizonContext.Logger();

    private HorizonRuntime() {
    }

    public static HorizonContext.Logger logger() {
        return LOGGER;
    }
}
