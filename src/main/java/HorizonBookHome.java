/*
 * Requests a player profile from the server over a custom payload channel, checks the JSON reply,
 * keeps it as a snapshot, and draws it on the "profile" tab of a book screen. open() sends an
 * empty "{}" request, throttled per connection. receive() queues matching replies through
 * client.execute, where acceptJson validates them and stores a deep copy. render() reads the
 * current snapshot, shows loading text while it is null, and lays out stats, name, level line,
 * progress bar and player model in coordinates written for a 1638-unit-wide book. All state is
 * static, and reset() clears it when the connection changes.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import org.joml.Matrix3x2fStack;

public final class HorizonBookHome {
    /**
     * ARGB colours; INK is the plain body-text colour passed to text().
     */
    private static final int INK = 0xFF40363D, VALUE = 0xFF8953B7, HEADING = 0xFF820FA8;

    /**
     * Last profile that passed acceptJson; null until then, which makes render draw the loading
     * lines.
     */
    private static JsonObject snapshot;
    /**
     * Connection the pending request went out on; replies from any other sender are dropped, and a
     * different connection in open() triggers reset().
     */
    private static Object connection;
    private static boolean requested;
    /**
     * System.nanoTime() of the last sent request, compared against the 1.1 s throttle window.
     */
    private static long requestedAt;

    private HorizonBookHome() {
    }

    /**
     * Clearing everything lets the next open() send at once and stops a stale profile from being
     * drawn.
     */
    public static void reset() {
        snapshot = null;
        connection = null;
        requested = false;
        requestedAt = 0L;
    }

    public static void open() {
        gfj client = gfj.V();
        // Nothing is sent without a connection or outside the skyblock server context.
        if (client.R() == null || !HorizonServerContext.skyblock()) return;
        // A new connection discards the old snapshot and throttle, so a profile from an earlier
        // session is never shown.
        if (connection != client.R()) reset();
        long now = System.nanoTime();
        // Throttle profile requests to one per 1.1 seconds on the same connection
        if (requested && now - requestedAt < 1_100_000_000L) return;
        connection = client.R();
        requested = true;
        requestedAt = now;
        // Sends the channel name in a HorizonAdminRegister payload first, then the request itself
        // with an empty JSON object as its body.
        client.R().b(new aby(new HorizonAdminRegister(
                "horizon:book_profile".getBytes(StandardCharsets.US_ASCII))));
        client.R().b(new aby(new HorizonBookProfilePayload("{}".getBytes(StandardCharsets.UTF_8))));
    }

    public static boolean receive(Object sender, Object payload) {
        // Other payload types return false so they can be handled elsewhere; a profile payload
        // returns true even if it is later rejected.
        if (!(payload instanceof HorizonBookProfilePayload response)) return false;
        gfj client = gfj.V();
        client.execute(() -> {
            // Re-checked inside the queued task because the connection or server context may
            // change between arrival and execution.
            if (client.R() != sender || connection != sender || !requested || !HorizonServerContext.skyblock()) return;
            try {
                // Any RuntimeException from size, parsing, a missing field or a bad value is
                // swallowed, leaving the previous snapshot in place.
                acceptJson(new String(response.bytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
            }
        });
        return true;
    }

    /**
     * Every check runs before the assignment at the end, so a failing reply never replaces the
     * stored snapshot; a missing field fails as a runtime exception from the null lookup.
     */
    public static void acceptJson(String value) {
        // Length is counted in chars, matching the 8192-byte limit of the payload codec.
        if (value.length() > 8192) throw new IllegalArgumentException("Profile size");
        JsonObject json = JsonParser.parseString(value).getAsJsonObject();
        // schema must equal 1, name must be 1–32 ASCII letters, digits or underscores, and rank at
        // most 80 chars.
        if (json.get("schema").getAsDouble() != 1
                || !json.get("name").getAsString().matches("[A-Za-z0-9_]{1,32}")
                || json.get("rank").getAsString().length() > 80) throw new IllegalArgumentException("Profile schema");
        // Parsed only to validate the format; the UUID itself is discarded.
        UUID.fromString(json.get("uuid").getAsString());
        // Read only so that a missing max_level fails here rather than in render.
        json.get("max_level").getAsBoolean();
        // Each numeric field must exist, be finite and be non-negative; number() and the layout
        // rely on this.
        for (String key : new String[]{"level", "xp_in_level", "xp_required", "progress", "health", "max_health",
                "armor", "attack_damage", "movement_speed", "mining_blocks", "mob_kills", "quests_completed"}) {
            if (!json.has(key) || !Double.isFinite(json.get(key).getAsDouble()) || json.get(key).getAsDouble() < 0)
                throw new IllegalArgumentException("Invalid profile value " + key);
        }
        // Because && binds tighter than ||, max_level exempts only the xp check: progress above 1
        // is rejected even at max level.
        if (json.get("progress").getAsDouble() > 1
                || json.get("xp_in_level").getAsDouble() > json.get("xp_required").getAsDouble()
                && !json.get("max_level").getAsBoolean()) throw new IllegalArgumentException("Invalid profile progress");
        snapshot = json.deepCopy();
    }

    public static void render(String tab, gir graphics, gio font, int left, int top, int bookWidth, int mouseX, int mouseY) {
        if (!"profile".equals(tab)) return;
        // Ratio used to snap positions and pick whole-step text scales; the divisor is clamped to
        // at least 1.
        double pixels = (double) gfj.V().aR().k() / Math.max(1, gfj.V().aR().o());
        // Maps layout units to screen units, e.g. bookWidth 819 gives 0.5, so x 415 lands at left
        // + 207.5.
        float scale = bookWidth / 1638f;
        // Text scale chosen as a whole number of physical pixels per font unit, at least 1. With
        // bookWidth 1118 and pixels 2 this gives round(5.6) = 6, so 3.0.
        float textScale = (float) (Math.max(1L, Math.round(bookWidth * pixels / 1118D * 2.8D)) / pixels);
        title(graphics, font, "§lProfil", left + 415 * scale, top + 65 * scale, textScale, 0xFFAA0000, pixels);
        title(graphics, font, "§lProfil", left + 1220 * scale, top + 65 * scale, textScale, 0xFFAA0000, pixels);
        title(graphics, font, "§lTemel İstatistikler", left + 415 * scale, top + 145 * scale, textScale, 0xFF0000AA, pixels);
        // Read once so the whole frame draws from a single snapshot.
        JsonObject value = snapshot;
        if (value == null) {
            text(graphics, font, "Bilgiler yükleniyor…", left + 105 * scale, top + 200 * scale, textScale, INK, pixels);
            text(graphics, font, "Oyuncu profili bekleniyor…", left + 900 * scale, top + 145 * scale, textScale, INK, pixels);
        } else {
            int y = 0;
            String[][] rows = {
                {"Sağlık", number(value, "health") + " / " + number(value, "max_health")},
                {"Savunma", number(value, "armor")},
                {"Hasar", number(value, "attack_damage")},
                {"Hareket Hızı", number(value, "movement_speed")},
                {"Kırılan Blok", number(value, "mining_blocks")},
                {"Kesilen Yaratık", number(value, "mob_kills")},
                {"Tamamlanan Görev", number(value, "quests_completed")}};
            for (String[] row : rows) {
                // Rows start at 200 units and step by 37, so the third row sits at 274.
                float rowY = top + (200 + y++ * 37) * scale;
                text(graphics, font, row[0] + ": ", left + 105 * scale, rowY, textScale, INK, pixels);
                // The value starts where the label ends: label width in font units times
                // textScale.
                text(graphics, font, row[1], left + 105 * scale + font.b(row[0] + ": ") * textScale, rowY, textScale, 0xFFFF5555, pixels);
            }
            // Right-hand column at 900 units; width is the limit that fit() truncates to.
            float x = left + 900 * scale, width = 650 * scale;
            String name = value.get("name").getAsString();
            // Strip formatting codes and control characters from the server-provided rank
            String rank = value.get("rank").getAsString().replaceAll("§[0-9A-FK-ORa-fk-or]", "").replaceAll("[\\p{Cntrl}]", "");
            text(graphics, font, fit(font, (rank.isBlank() ? "" : "§a" + rank + " ") + "§9" + name, width, textScale), x, top + 145 * scale, textScale, INK, pixels);
            String level = "Horizon Seviyesi: " + number(value, "level");
            // At max level the xp fraction is replaced by "(Maks.)".
            String suffix = value.get("max_level").getAsBoolean() ? "(Maks.)" : "(" + number(value, "xp_in_level") + "/" + number(value, "xp_required") + ")";
            String levelLine = level + " §9" + suffix;
            // When the full line is too wide, the shorter label is tried first; fit() then
            // truncates whatever still overflows.
            if (font.b(levelLine) * textScale > width) levelLine = "Horizon Seviye: " + number(value, "level") + " §9" + suffix;
            text(graphics, font, fit(font, levelLine, width, textScale), x, top + 185 * scale, textScale, INK, pixels);
            // Bar is 460×14 units under the level line; bar() clamps progress again to 0–1.
            bar(graphics, x, top + 230 * scale, 460 * scale, 14 * scale, value.get("progress").getAsDouble(), pixels);
            text(graphics, font, "[Başarımlar]", x, top + 305 * scale, textScale, 0xFF00AA00, pixels);
        }
        hnh player = gfj.V().s;
        if (player != null) {
            // Model box spans 1185–1535 by 250–605 layout units, rounded to whole screen units;
            // the size argument never drops below 12.
            int mapLeft = Math.round(left + 1185 * scale), mapRight = Math.round(left + 1535 * scale);
            int mapTop = Math.round(top + 250 * scale), mapBottom = Math.round(top + 605 * scale);
            // Player model, facing the centre of its own box
            gul.a(graphics, mapLeft, mapTop, mapRight, mapBottom, Math.max(12, Math.round(140 * scale)), 0.0625f,
                    (mapLeft + mapRight) / 2f, (mapTop + mapBottom) / 2f, player);
        }
    }

    /**
     * Abbreviates from 100,000 upward (k), then m and b, with at most one decimal and Locale.ROOT
     * grouping: 1234567 gives "1.2m", 250000 gives "250k", 99999 gives "99,999".
     */
    private static String number(JsonObject value, String key) {
        double scaled = value.get(key).getAsDouble();
        String suffix = "";
        if (scaled >= 1_000_000_000) {
            scaled /= 1_000_000_000;
            suffix = "b";
        } else if (scaled >= 1_000_000) {
            scaled /= 1_000_000;
            suffix = "m";
        } else if (scaled >= 100_000) {
            scaled /= 1_000;
            suffix = "k";
        }
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(scaled) + suffix;
    }

    /**
     * Drops one trailing char at a time until the text plus "…" fits; if nothing fits, only "…" is
     * returned.
     */
    private static String fit(gio font, String value, float width, float scale) {
        if (font.b(value) * scale <= width) return value;
        while (!value.isEmpty() && font.b(value + "…") * scale > width) value = value.substring(0, value.length() - 1);
        return value + "…";
    }

    /**
     * Rounds to the nearest multiple of 1/pixels: with pixels 2, 10.3 becomes round(20.6)/2 =
     * 10.5.
     */
    private static float snap(float value, double pixels) {
        return (float) (Math.round(value * pixels) / pixels);
    }

    /**
     * Only the position is snapped; the scale is applied as given. The pose is popped in finally
     * so a failed draw leaves the stack balanced.
     */
    private static void text(gir graphics, gio font, String value, float x, float y, float scale, int color, double pixels) {
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(snap(x, pixels), snap(y, pixels));
            pose.scale(scale, scale);
            graphics.a(font, value, 0, 0, color, false);
        } finally {
            pose.popMatrix();
        }
    }

    private static void title(gir graphics, gio font, String value, float centerX, float y, float scale, int color, double pixels) {
        // Centres by moving left by half the scaled text width.
        text(graphics, font, value, centerX - font.b(value) * scale / 2, y, scale, color, pixels);
    }

    private static void rect(gir graphics, float x, float y, float width, float height, int color, double pixels) {
        // Corners are snapped, then cast to int, so fractional snaps are truncated toward zero.
        graphics.a((int) snap(x, pixels), (int) snap(y, pixels),
                (int) snap(x + width, pixels), (int) snap(y + height, pixels), color);
    }

    /**
     * Draws a dark frame, a light inner area inset by 2 units, a fill of clamped progress, and a
     * highlight over the top third of the fill, at least 1 unit tall.
     */
    private static void bar(gir graphics, float x, float y, float width, float height, double progress, double pixels) {
        rect(graphics, x, y, width, height, 0xFF50385F, pixels);
        rect(graphics, x + 2, y + 2, width - 4, height - 4, 0xFFE4D5ED, pixels);
        // E.g. width 100 and progress 0.25: the inner width is 96, so 24 units are filled.
        float filled = (float) ((width - 4) * Math.max(0D, Math.min(1D, progress)));
        if (filled > 0) {
            rect(graphics, x + 2, y + 2, filled, height - 4, 0xFFB78BED, pixels);
            rect(graphics, x + 2, y + 2, filled, Math.max(1, (height - 4) / 3), 0xFFD9B8FF, pixels);
        }
    }
}
