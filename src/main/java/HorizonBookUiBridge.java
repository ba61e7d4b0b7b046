/**
 * Builds and shows a HorizonBookScreen through gfj.V() only in the skyblock context. openHome
 * passes "home", "Horizon" and an empty player, and any throwable is printed.
 */
public final class HorizonBookUiBridge {
    private HorizonBookUiBridge() {
    }

    public static void openHome() {
        open("home", "Horizon", "");
    }

    public static void open(String pageId, String title, String player) {
        if (!HorizonServerContext.skyblock()) return;
        try {
            gfj game = gfj.V();
            if (game == null) return;
            game.a(new HorizonBookScreen(pageId, title, player));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
