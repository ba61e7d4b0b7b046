import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Texture built at run time from an image, kept as PNG bytes so the caller may flush the image
 * right after registering it.
 */
public final class HorizonHDTexture extends ilh {
    private final byte[] png;

    private HorizonHDTexture(amo location, byte[] png) {
        super(location);
        this.png = png;
    }

    @Override
    public ilq a(baz resource) throws IOException {
        // The PNG is decoded again on each load, so the source image need not be kept.
        return new ilq(fyh.a(this.png), null);
    }

    public static void register(amo location, String name, BufferedImage image) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // ImageIO.write returns false when no PNG writer takes the image; failing here avoids
        // registering empty bytes.
        if (!ImageIO.write(image, "png", output)) throw new IOException("Cannot write texture " + name);
        gfj.V().af().a(location, new HorizonHDTexture(location, output.toByteArray()));
    }
}
