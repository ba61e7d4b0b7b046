import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

/**
 * Plays the host for a test: a connected stand-in client whose server records what it is sent,
 * with the book's static state (profile snapshot, click throttles) cleared.
 */
abstract class BookHost {
    /**
     * xp 350 of 1000 matches progress 0.35. mining_blocks and mob_kills are sized so the tests can
     * check the "150k" and "1.2m" abbreviations.
     */
    static final String PROFILE = """
            {"schema": 1, "name": "Steve_42", "rank": "VIP", "uuid": "0f3c2a9e-7d41-4b6a-9c55-2e8b1f0a6d13",
             "max_level": false, "level": 12, "xp_in_level": 350, "xp_required": 1000, "progress": 0.35,
             "health": 20, "max_health": 20, "armor": 8, "attack_damage": 4.5, "movement_speed": 0.1,
             "mining_blocks": 150000, "mob_kills": 1234567, "quests_completed": 37}""";

    final gfj client = gfj.V();
    final List<aby> packets = new ArrayList<>();
    final List<String> commands = new ArrayList<>();

    @BeforeEach
    void connect() throws ReflectiveOperationException {
        // At scale 2 this gives a 960x540 GUI; the skin positions asserted in the tests rest on
        // that size.
        client.window = new gfj.Window(1920, 1080, 2);
        client.g = new gio();
        client.connection = new hig(packets::add, commands::add);
        // The client is one static instance, so a screen left open by an earlier test is closed
        // first.
        client.a(null);
        HorizonBookHome.reset();
        // The click throttles are static and would otherwise carry a recent click into the next
        // test.
        for (Class<?> page : List.of(HorizonBookQuickAccess.class, HorizonTeleportPage.class)) {
            Field lastClick = page.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        }
    }

    List<String> render() {
        gir graphics = new gir();
        client.screen.a(graphics, 0, 0, 0f);
        return graphics.lines;
    }

    boolean click(double x, double y) {
        return client.screen.a(new gzc(x, y, 0), false);
    }

    // Clicks just inside the top-left corner of the first draw that starts with the prefix.
    boolean clickOn(String drawn) {
        String line = render().stream().filter(l -> l.startsWith(drawn)).findFirst().orElseThrow();
        // Takes the two numbers after " at " in a recorded draw.
        String[] at = line.replaceFirst(".* at ([-\\d.]+),([-\\d.]+).*", "$1 $2").split(" ");
        // One unit in, so the click falls inside the drawn area rather than on its edge.
        return click(Double.parseDouble(at[0]) + 1, Double.parseDouble(at[1]) + 1);
    }

    static boolean drawn(List<String> frame, String text) {
        // The closing quote is part of the match, so the whole text must be equal, not just a
        // prefix.
        return frame.stream().anyMatch(line -> line.startsWith("text \"" + text + "\""));
    }
}
