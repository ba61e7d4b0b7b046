/*
 * Draws the "teleport" page of a book screen and handles clicks on it from one fixed table of
 * targets, laid out in a 1638-unit-wide design space that is scaled to the real book width. render
 * draws headings, item icons and labels, then a tooltip for the first target under the cursor.
 * click uses the same hit test, sends "horizontravel " plus the target's action over the
 * connection and then calls gfj.V().a(null). Both methods do nothing for any other page name. Item
 * icons are resolved once per name by reflection and cached, misses included.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3x2fStack;

public final class HorizonTeleportPage {
    private HorizonTeleportPage() {}

    /**
     * x and y are design coordinates, multiplied by bookWidth / 1638; action is appended to the
     * command that click sends.
     */
    private record Target(String action, String item, String label, int x, int y) {}
    /**
     * The hit test takes the first match in array order, so if boxes overlap, the earlier entry
     * wins.
     */
    private static final Target[] TARGETS = {
            new Target("island", "grass_block", "Ada", 420, 98),
            new Target("city", "end_crystal", "Şehir Merkezi", 192, 278),
            new Target("mine", "netherite_pickaxe", "Maden Girişi", 420, 278),
            new Target("minecity", "stone_bricks", "Maden Şehir Merkezi", 648, 278),
            new Target("farm", "wheat", "Çiftlik", 192, 398),
            new Target("swamp", "lily_pad", "Bataklık", 420, 398),
            new Target("forest", "oak_log", "Kayıp Orman", 648, 398),
            new Target("huntercamp", "bow", "Avcı Kampı", 420, 518),
            new Target("nochtar", "end_crystal", "Şehir Merkezi", 1000, 160),
    };

    /**
     * Keyed by item name; null values record failed lookups, which is why itemModel tests with
     * containsKey.
     */
    private static final Map<String, dlt> ITEMS = new HashMap<>();
    private static final int ITEM_SIZE = 70;
    /**
     * Shared by all pages and clicks; holds the nanoTime of the last accepted click.
     */
    private static long lastClick;

    public static void render(String page, gir graphics, gio font, int x, int y, int bookWidth, int mouseX, int mouseY) {
        if (!"teleport".equals(page)) return;
        // For example, bookWidth 819 gives scale 0.5, so the target at (420, 98) is drawn at (x +
        // 210, y + 49).
        float scale = bookWidth / 1638.0F;
        heading(graphics, font, "Işınlayıcı", 420, 48, 0xFFB00000, x, y, scale, bookWidth);
        heading(graphics, font, "Horizon Şehri", 420, 224, 0xFF009000, x, y, scale, bookWidth);
        heading(graphics, font, "Nochtar", 1210, 90, 0xFF009000, x, y, scale, bookWidth);
        heading(graphics, font, "Atlantis", 1210, 390, 0xFF009000, x, y, scale, bookWidth);
        heading(graphics, font, "Diğer", 1210, 570, 0xFF009000, x, y, scale, bookWidth);
        for (Target target : TARGETS) {
            dlt model = itemModel(target.item);
            float itemX = x + target.x * scale;
            float itemY = y + target.y * scale;
            HorizonBookPolish.item(graphics, model, itemX, itemY, ITEM_SIZE * scale);
            // The label is placed 84 design units below the icon's y, under the 70-unit icon.
            label(graphics, font, target.label, itemX, itemY + 84 * scale, scale);
        }
        for (Target target : TARGETS) {
            // Mouse coordinates are converted back into design units so they can be compared with
            // the unscaled table.
            if (hit(target, (mouseX - x) / scale, (mouseY - y) / scale)) {
                graphics.a(font, List.of(yh.c("§a" + target.label), yh.c("§eGitmek için tıkla")), mouseX, mouseY);
                break;
            }
        }
    }

    public static boolean click(String page, gzc mouse, int x, int y, int bookWidth) {
        // Only button 0 is accepted, and only when HorizonServerContext.skyblock() is true.
        if (!"teleport".equals(page) || mouse.t() != 0 || !HorizonServerContext.skyblock()) return false;
        float scale = bookWidth / 1638.0F;
        for (Target target : TARGETS) {
            if (hit(target, (mouse.u() - x) / scale, (mouse.v() - y) / scale)) {
                long now = System.nanoTime();
                // Clicks within 400 ms of the last accepted one return true without acting, so
                // they are consumed; only accepted clicks move lastClick.
                if (now - lastClick < 400_000_000L) return true;
                lastClick = now;
                hig connection = gfj.V().R();
                // Without a connection the click is still consumed and nothing is sent.
                if (connection == null) return true;
                connection.d("horizontravel " + target.action);
                gfj.V().a(null);
                return true;
            }
        }
        return false;
    }

    private static void heading(gir graphics, gio font, String value, int designX, int designY, int color, int baseX, int baseY, float scale, int bookWidth) {
        // The divisor is floored at 1 to prevent division by zero.
        double guiScale = (double) gfj.V().aR().k() / Math.max(1, gfj.V().aR().o());
        // textScale * guiScale is rounded to a whole number of at least 1; for example, bookWidth
        // 1118 with guiScale 2 gives round(6) = 6 and textScale 3.0.
        float textScale = (float) (Math.max(1L, Math.round(bookWidth * guiScale / 1118.0 * 3.0)) / guiScale);
        // Snaps the position to multiples of 1 / guiScale so the text lands on whole units of the
        // ratio.
        float physicalX = (float) (Math.round((baseX + designX * scale) * guiScale) / guiScale);
        float physicalY = (float) (Math.round((baseY + designY * scale) * guiScale) / guiScale);
        String title = "§l" + value;
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(physicalX, physicalY);
            pose.scale(textScale, textScale);
            // Offsetting by half the text width centres the heading on designX.
            graphics.a(font, title, -font.b(title) / 2, 0, color, false);
        } finally {
            pose.popMatrix();
        }
    }

    private static void label(gir graphics, gio font, String value, float x, float y, float scale) {
        String text = "§l" + value;
        int width = font.b(text);
        // Long labels shrink so their width stays near 200 design units, capped at 2.05: width 160
        // gives 1.25 and width 50 hits the cap.
        float factor = Math.min(2.05F, 200.0F / Math.max(1, width)) * scale;
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(x, y);
            pose.scale(factor, factor);
            graphics.a(font, text, -width / 2, 0, 0xFF322114, false);
        } finally {
            pose.popMatrix();
        }
    }

    private static boolean hit(Target target, double x, double y) {
        // The box spans 208 design units centred on target.x, from 8 above target.y down to 37
        // below the 70-unit icon.
        return x >= target.x - 104 && x < target.x + 104
                && y >= target.y - 8 && y < target.y + ITEM_SIZE + 37;
    }

    private static dlt itemModel(String name) {
        if (ITEMS.containsKey(name)) return ITEMS.get(name);
        // Scans dlx's public static dlp fields for one whose j() equals "item.minecraft." or
        // "block.minecraft." plus the name; the first match wins.
        for (Field field : dlx.class.getFields()) {
            try {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != dlp.class) continue;
                dlp item = (dlp) field.get(null);
                String key = item.j();
                if (key.equals("item.minecraft." + name) || key.equals("block.minecraft." + name)) {
                    dlt model = new dlt(item);
                    // The second argument is true only for grass_block.
                    model.b(ki.w, name.equals("grass_block"));
                    ITEMS.put(name, model);
                    return model;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Caching the miss prevents a rescan on every frame; callers then pass null to
        // HorizonBookPolish.item.
        ITEMS.put(name, null);
        return null;
    }
}
