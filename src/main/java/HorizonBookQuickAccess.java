/*
 * Draws a "Hızlı Erişim" heading and two rows of underlined links on the profile tab and turns
 * clicks on them into commands sent over the connection. bounds() is the single layout routine
 * used by both render and click, so the drawn and clickable areas match. Each row is centred on x
 * 415 layout units, and a shared timestamp debounces sends.
 */
import org.joml.Matrix3x2fStack;

public final class HorizonBookQuickAccess {
    /**
     * Fields are label, row (0 or 1), colour and command; an empty command makes the link inert,
     * so clicks on it are consumed but send nothing.
     */
    private static final Link[] LINKS = new Link[]{
            new Link("[Tamir]", 0, 0xFF00A000, "tamiret"),
            new Link("[Depo]", 0, 0xFF00AAAA, "normaldepo"),
            new Link("[Market Depo]", 0, 0xFF00A000, "marketdepo"),
            new Link("[Tüccar]", 1, 0xFF00AAAA, ""),
            new Link("[Açık Arttırma]", 1, 0xFF00A000, "auction")
    };
    /**
     * nanoTime of the last sent command, shared by all links for the 400 ms debounce.
     */
    private static long lastClick;

    private HorizonBookQuickAccess() {
    }

    // Whole-pixel text scale, shrunk so the widest row fits the page
    private static float glyphScale(int bookWidth) {
        gfj game = gfj.V();
        double pixels = (double) game.aR().k() / Math.max(1, game.aR().o());
        int widestRow = 0;
        for (int row = 0; row < 2; row++) {
            int rowWidth = 0;
            for (Link link : LINKS) if (link.row == row) rowWidth += game.g.b(link.label);
            widestRow = Math.max(widestRow, rowWidth);
        }
        // target uses the profile text formula; fitted makes the widest row's labels fit 43% of
        // the book width. E.g. bookWidth 1118, pixels 2, widestRow 200: target 6, fitted
        // floor(4.807) = 4, giving a scale of 2.0. The gaps between links are not included in this
        // width.
        long target = Math.max(1, Math.round(bookWidth * pixels / 1118D * 2.8D));
        long fitted = Math.max(1, (long) Math.floor((bookWidth * pixels * .43D) / Math.max(1, widestRow)));
        return (float) (Math.min(target, fitted) / pixels);
    }

    /**
     * Returns {x, y, width, height, glyphScale}; the height is 9 font units. It throws if the
     * target is not in LINKS.
     */
    private static float[] bounds(Link target, gio font, int left, int top, int bookWidth) {
        float scale = bookWidth / 1638f;
        float glyphScale = glyphScale(bookWidth);
        int width = 0, count = 0;
        for (Link link : LINKS)
            if (link.row == target.row) {
                width += font.b(link.label);
                count++;
            }
        // The row's total width is the scaled labels plus 18-unit gaps between them, centred on
        // 415.
        float x = left + 415 * scale - (width * glyphScale + (count - 1) * 18 * scale) / 2;
        float y, w;
        for (Link link : LINKS)
            if (link.row == target.row) {
                // Row 0 sits at 570 units, row 1 at 635.
                y = top + (570 + link.row * 65) * scale;
                w = font.b(link.label) * glyphScale;
                if (link == target) return new float[]{x, y, w, 9 * glyphScale, glyphScale};
                x += w + 18 * scale;
            }
        throw new IllegalArgumentException();
    }

    public static void render(String tab, gir graphics, gio font, int left, int top, int bookWidth, int mouseX, int mouseY) {
        if (!"profile".equals(tab)) return;
        float scale = bookWidth / 1638f;
        float glyphScale = glyphScale(bookWidth);
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(left + 415 * scale, top + 515 * scale);
            pose.scale(glyphScale, glyphScale);
            String heading = "§lHızlı Erişim";
            // Drawn at minus half its unscaled width after the scale, so the heading is centred on
            // x 415.
            graphics.a(font, heading, -font.b(heading) / 2, 0, 0xFF0000AA, false);
        } finally {
            pose.popMatrix();
        }
        for (Link link : LINKS) {
            float[] bounds = bounds(link, font, left, top, bookWidth);
            pose.pushMatrix();
            try {
                pose.translate(bounds[0], bounds[1]);
                pose.scale(bounds[4], bounds[4]);
                graphics.a(font, "§n" + link.label, 0, 0, link.color, false);
            } finally {
                pose.popMatrix();
            }
        }
    }

    /**
     * Half-open box widened by 2 units on every side.
     */
    private static boolean hit(float[] bounds, double x, double y) {
        return x >= bounds[0] - 2 && x < bounds[0] + bounds[2] + 2
                && y >= bounds[1] - 2 && y < bounds[1] + bounds[3] + 2;
    }

    public static boolean click(String tab, gzc input, int left, int top, int bookWidth) {
        // Only acts when input.t() is 0 on the profile tab in the skyblock context.
        if (!"profile".equals(tab) || input.t() != 0 || !HorizonServerContext.skyblock()) return false;
        for (Link link : LINKS) {
            if (!hit(bounds(link, gfj.V().g, left, top, bookWidth), input.u(), input.v())) continue;
            if (link.command.isEmpty()) return true;
            long now = System.nanoTime();
            // A second send within 400 ms of the last one is swallowed but still reported as
            // handled.
            if (now - lastClick < 400_000_000L) return true;
            lastClick = now;
            // Without a connection the click is still consumed and lastClick already updated, yet
            // nothing is sent.
            hig connection = gfj.V().R();
            if (connection != null) {
                gfj.V().a(null);
                connection.d(link.command);
            }
            return true;
        }
        return false;
    }

    private record Link(String label, int row, int color, String command) {
    }
}
