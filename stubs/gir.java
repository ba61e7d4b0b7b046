/*
 * Draws nothing, unlike the game's draw context: each call appends one line to lines, with the
 * pose-transformed position, and tests read those lines back.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for the game client's draw context (host class). No renderer: each draw is recorded as
 * one readable line, what was drawn, its position through the pose and its colour.
 */
public class gir {
    public final List<String> lines = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack e() {
        return pose;
    }

    void record(String what, float x, float y, String detail) {
        lines.add(what + " at " + point(x, y) + (detail.isEmpty() ? "" : " " + detail));
    }

    private String point(float x, float y) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        return String.format(Locale.ROOT, "%.1f,%.1f", at.x, at.y);
    }

    private static String color(int argb) {
        return String.format("color #%08X", argb);
    }

    public void a(gio font, String text, int x, int y, int color, boolean shadow) {
        record("text \"" + text + "\"", x, y, color(color));
    }

    public void a(amo texture, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
        record("texture " + texture, x1, y1, "to " + point(x2, y2) + " " + gfj.V().af().load(texture));
    }

    public void a(dlt stack, int x, int y) {
        record("item " + stack, x, y, "");
    }

    public void a(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, "to " + point(x2, y2) + " " + color(color));
    }

    public void a(gio font, List<yh> tooltip, int x, int y) {
        record("tooltip " + tooltip.stream().map(yh::text).toList(), x, y, "");
    }

    public void a(gio font, yh tooltip, int x, int y) {
        a(font, List.of(tooltip), x, y);
    }
}
