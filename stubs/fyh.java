import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Stand-in for the game client's native image (host class), decoded with ImageIO. */
public record fyh(BufferedImage image) {
    public static fyh a(byte[] png) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        if (image == null) throw new IOException("Not a PNG image");
        return new fyh(image);
    }

    @Override
    public String toString() {
        return image.getWidth() + "x" + image.getHeight();
    }
}
