/*
 * Helpers that place book-tab icons, items and shading on a pixel grid. Each derives pixels from
 * the aR().k() / aR().o() ratio, snaps positions to multiples of 1/pixels and sizes to multiples
 * of 16/pixels, then draws 16-unit content under a pushed pose scaled by size/16 and popped in
 * finally.
 */
import org.joml.Matrix3x2fStack;

public final class HorizonBookPolish {
    private static final amo COMPASS = amo.a("minecraft", "textures/item/compass_16.png");

    private HorizonBookPolish() {
    }

    public static double pixels() {
        // The divisor is clamped to at least 1 so it cannot be zero.
        return (double) gfj.V().aR().k() / Math.max(1, gfj.V().aR().o());
    }

    public static float snap(double value) {
        double pixels = pixels();
        return (float) (Math.round(value * pixels) / pixels);
    }

    // Rounds the size to a whole multiple of 16 physical pixels
    public static float iconSize(float requested) {
        double pixels = pixels();
        // E.g. pixels 2 and requested 20: round(2.5) = 3, giving 48/2 = 24; the smallest result is
        // 16/pixels.
        return (float) (16L * Math.max(1L, Math.round(requested * pixels / 16D)) / pixels);
    }

    public static void drawTabIcon(gir graphics, dlt stack,
                                   int tab, int x, int y, int width, int height) {
        if (stack == null) return;
        // The icon takes 62% of the shorter side of the tab, centred in it.
        float size = iconSize(Math.min(width, height) * .62f);
        float drawX = snap(x + (width - size) / 2);
        float drawY = snap(y + (height - size) / 2);
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(drawX, drawY);
            pose.scale(size / 16, size / 16);
            // Tab 1 draws the compass texture over its full UV range instead of the stack.
            if (tab == 1) {
                graphics.a(COMPASS, 0, 0, 16, 16, 0f, 1f, 0f, 1f);
            } else {
                graphics.a(stack, 0, 0);
            }
        } finally {
            pose.popMatrix();
        }
    }

    public static void item(gir graphics, dlt stack,
                            float centerX, float centerY, float requestedSize) {
        if (stack == null) return;
        float size = iconSize(requestedSize);
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            // Centred horizontally on centerX; the 16-unit content is scaled to the snapped size.
            pose.translate(snap(centerX - size / 2), snap(centerY));
            pose.scale(size / 16, size / 16);
            graphics.a(stack, 0, 0);
        } finally {
            pose.popMatrix();
        }
    }

    public static void shade(gir graphics, float centerX, float centerY, float requestedSize) {
        float size = iconSize(requestedSize);
        Matrix3x2fStack pose = graphics.e();
        pose.pushMatrix();
        try {
            pose.translate(snap(centerX - size / 2), snap(centerY));
            pose.scale(size / 16, size / 16);
            // A translucent black square (alpha 0x66) covering the same 16×16 area an item would
            // occupy.
            graphics.a(0, 0, 16, 16, 0x66000000);
        } finally {
            pose.popMatrix();
        }
    }
}
