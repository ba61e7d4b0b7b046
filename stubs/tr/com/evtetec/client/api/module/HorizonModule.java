package tr.com.evtetec.client.api.module;

/** Stand-in for the client runtime's module interface (host API): what the runtime loads. */
public interface HorizonModule {
    String id();

    String version();

    void onLoad(HorizonContext context);
}
