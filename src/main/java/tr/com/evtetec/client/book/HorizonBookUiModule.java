/*
 * Registers a module that opens the book on its "home" page whenever a "horizon:open_book" network
 * message arrives, reaching the opener by reflection through a class looked up by name.
 */
package tr.com.evtetec.client.book;

import tr.com.evtetec.client.api.module.HorizonContext;
import tr.com.evtetec.client.api.module.HorizonModule;
import tr.com.evtetec.client.runtime.HorizonRuntime;

public final class HorizonBookUiModule implements HorizonModule {
    /**
     * Limits the ready message to once per instance if onLoad runs again; the message handler is
     * still registered on every call.
     */
    private boolean logged;

    @Override public String id() { return "horizon-book-ui"; }
    @Override public String version() { return "1.0.25"; }

    @Override
    public void onLoad(HorizonContext context) {
        if (!this.logged) {
            this.logged = true;
            context.logger().info("HorizonBookUiModule ready: protected custom book screen available, style=tab-symmetry-fix-v1; previous=tabs-spread-icon-center-v1");
        }
        context.network().onMessage("horizon:open_book", event -> openBook("home", "Horizon", ""));
    }

    public static void openBook(String page, String title, String player) {
        try {
            // The class is looked up by name in the default package on each call, so this module
            // has no compile-time link to it.
            Class.forName("HorizonBookUiBridge").getMethod("open", String.class, String.class, String.class)
                    .invoke(null, page, title, player);
        } catch (Throwable throwable) {
            try {
                HorizonRuntime.logger().error("Horizon book bridge failed", throwable);
            } catch (Throwable ignored) { }
        }
    }
}
