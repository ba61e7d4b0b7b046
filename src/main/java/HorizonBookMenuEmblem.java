/*
 * Loads a bundled crest PNG, scales it to fit a 1300×1340 ARGB canvas with its aspect ratio kept
 * and centred, and registers the result once as a runtime texture through HorizonHDTexture.
 * ensure() runs at most one successful or failed attempt; a failure is only logged.
 */
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class HorizonBookMenuEmblem {
    /**
     * Once either flag is set, ensure() returns at once, so a failure is never retried.
     */
    private static boolean registered;
    private static boolean failed;

    private HorizonBookMenuEmblem() {
    }

    public static BufferedImage image() throws IOException {
        BufferedImage source;
        try (InputStream stream = HorizonBookMenuEmblem.class.getResourceAsStream(
                "/assets/horizon_book/emblem-restored.png")) {
            // A missing resource and an unreadable image both become an IOException, which
            // ensure() treats as failure.
            if (stream == null || (source = ImageIO.read(stream)) == null) throw new IOException("Missing restored book crest");
        }
        BufferedImage image = new BufferedImage(1300, 1340, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Fit the crest inside the canvas, keeping its aspect ratio, centred
        double scale = Math.min((double) image.getWidth() / source.getWidth(),
                (double) image.getHeight() / source.getHeight());
        // E.g. a 650×1000 source gives scale min(2, 1.34) = 1.34, so 871×1340 placed at x offset
        // 214.
        int width = (int) Math.round(source.getWidth() * scale);
        int height = (int) Math.round(source.getHeight() * scale);
        g.drawImage(source, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                width, height, null);
        g.dispose();
        source.flush();
        return image;
    }

    public static void ensure() {
        if (registered || failed) return;
        try {
            BufferedImage image = image();
            try {
                HorizonHDTexture.register(amo.a("horizon", "runtime/book/center_emblem"),
                        "Horizon restored old book crest", image);
            } finally {
                // The image is flushed after registration whether or not register throws.
                image.flush();
            }
            registered = true;
        } catch (Exception e) {
            failed = true;
            System.err.println("[HorizonBook] Retaining original protected crest: " + e);
        }
    }
}
