/*
 * Paints the book background from one of three PNG atlases and maps pointer positions to nine tab
 * slots that are defined in atlas pixels. Each atlas is loaded from the classpath on first use,
 * has its tab icons moved by centerIcons, is registered through HorizonHDTexture, and is cached
 * per art index. slot and render share the same width, left and top math, so hit-testing lines up
 * with what is drawn.
 */
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.imageio.ImageIO;

public final class HorizonBookSkin {
    /**
     * W×H is the required atlas size. PROFILE_CX is the x at which the page name is centered, and
     * GAP_Y0 is the row of the one-pixel underline.
     */
    static final int W = 1671, H = 941, PROFILE_CX = 820, GAP_Y0 = 138;
    static final int[] LEFT = {228, 330, 422, 519, 1022, 1114, 1207, 1303, 1398};
    static final int[] RIGHT = {330, 422, 519, 616, 1114, 1207, 1303, 1398, 1490};
    static final String[] IDS = {
            "home", "teleport", "profile", "skills", "ranking", "quests", "atlas", "guide", "settings"};
    static final String[] NAMES = {
            "Ana Sayfa", "Işınlayıcı", "Profil", "Beceriler", "Sıralamalar", "Görevler", "Atlas", "Rehber", "Ayarlar"};
    private static final String[] ART = {"home", "atlas", "inner"};
    private static final amo[] textures = new amo[ART.length];
    /**
     * Repeats the screen's book-width formula, scales it by 1.07 × 1671/1376, then clamps it to at
     * least 1, at most sw, and at most sh×W/H so that the full height fits. For sw=1000 and
     * sh=500: 660 becomes 858, and the limits are 1000 and 887, so the result is 858.
     */
    static int width(int sw, int sh) {
        int base = 1376;
        int width = Math.round(Math.min(
                Math.max(240, Math.round(sw * 0.66F)),
                Math.min(
                        Math.max(240, Math.round(sw * 0.92F)),
                        Math.round(Math.max(140, Math.round(sh * 0.74F)) * 2.1869159F))) * 1.07F * W / base);
        return Math.max(1, Math.min(width, Math.min(sw, sh * W / H)));
    }
    static int toScreen(int value, int width) {
        return Math.round(value * (float) width / W);
    }
    static int left(int sw, int sh) {
        return (sw - width(sw, sh)) / 2;
    }
    static int top(int sw, int sh) {
        return (sh - toScreen(H, width(sw, sh))) / 2;
    }
    /**
     * Only atlas rows 47 to 141 are hit-testable.
     */
    static int slot(double mx, double my, int sw, int sh) {
        int width = width(sw, sh);
        int left = left(sw, sh);
        int top = top(sw, sh);
        if (my < top + toScreen(47, width) || my >= top + toScreen(142, width)) return -1;
        // LEFT and RIGHT are parallel half-open ranges indexed like IDS. The gap from 616 to 1022
        // maps to no slot.
        for (int i = 0; i < LEFT.length; ++i)
            if (mx >= left + toScreen(LEFT[i], width) && mx < left + toScreen(RIGHT[i], width)) return i;
        return -1;
    }
    static int index(String page) {
        for (int i = 0; i < IDS.length; ++i) if (IDS[i].equals(page)) return i;
        // "stats" is an alias for slot 2 ("profile"). Any other unknown page gives -1.
        return "stats".equals(page) ? 2 : -1;
    }
    // Moves each tab icon 14 pixels down and fills the uncovered areas with interpolated background.
    static void centerIcons(BufferedImage image) {
        // Every coordinate below is fixed in atlas pixels, so an image of any other size is
        // rejected.
        if (image.getWidth() != W || image.getHeight() != H)
            throw new IllegalArgumentException("Unexpected book atlas size");
        for (int i = 0; i < LEFT.length; ++i) {
            // The block is 58 wide and centered on the slot. For slot 0 the center is 279, so x is
            // 250.
            int x = (LEFT[i] + RIGHT[i]) / 2 - 29, w = 58;
            // Rows 54..106 are saved before the fills overwrite them, and written back 14 rows
            // lower at row 68. Their lower part covers the vertical fill in rows 108..120.
            int[] old = image.getRGB(x, 54, w, 53, null, 0, w);
            for (int px = LEFT[i] + 5; px < RIGHT[i] - 5; ++px) {
                int a = image.getRGB(px, 107), b = image.getRGB(px, 131);
                // Rows 108..130, within the slot less 5-pixel margins, blend vertically between
                // rows 107 and 131.
                for (int py = 108; py < 131; ++py) image.setRGB(px, py, blend(a, b, (py - 107) / 24f));
            }
            // The 14 rows freed by the shift blend horizontally between the columns just outside
            // the block.
            for (int py = 54; py < 68; ++py) {
                int a = image.getRGB(x - 1, py), b = image.getRGB(x + w, py);
                for (int px = 0; px < w; ++px) image.setRGB(x + px, py, blend(a, b, (px + 1f) / (w + 1)));
            }
            image.setRGB(x, 68, w, 53, old, 0, w);
        }
    }
    /**
     * Interpolates each of the four bytes, alpha included, linearly. v=0 gives a and v=1 gives b.
     */
    private static int blend(int a, int b, float v) {
        int out = 0;
        for (int s = 0; s <= 24; s += 8)
            out |= Math.round(((a >>> s & 255) + ((b >>> s & 255) - (a >>> s & 255)) * v)) << s;
        return out;
    }
    /**
     * A missing resource throws NullPointerException from requireNonNull, which escapes because
     * only IOException is caught. Read errors become IllegalStateException. The image is flushed
     * after registration, even when registration fails.
     */
    private static amo texture(int index) {
        if (textures[index] != null) return textures[index];
        String art = ART[index];
        try (InputStream stream = Objects.requireNonNull(HorizonBookSkin.class
                .getResourceAsStream("/assets/horizon_book/skin/" + art + ".png"))) {
            BufferedImage image = ImageIO.read(stream);
            try {
                centerIcons(image);
                amo loc = amo.a("horizon", "runtime/book/skin_" + art);
                HorizonHDTexture.register(loc, "Book " + art, image);
                return textures[index] = loc;
            } finally {
                image.flush();
            }
        } catch (IOException exception) {
            throw new IllegalStateException(art, exception);
        }
    }
    /**
     * Art 0 is used for "home", art 1 for "atlas", and art 2 for every other page, unknown ones
     * included. Only art 2 prints a name, and an unknown page prints its raw id. Underlines mark
     * the selected slot on art 2 and the hovered slot.
     */
    static void render(String page, gir gui, gio font, int sw, int sh, int mx, int my) {
        int width = width(sw, sh);
        int left = left(sw, sh);
        int top = top(sw, sh);
        int selected = index(page);
        int hover = slot(mx, my, sw, sh);
        int art = selected == 0 ? 0 : selected == 6 ? 1 : 2;
        gui.a(texture(art), left, top, left + width, top + toScreen(H, width), 0.0F, 1.0F, 0.0F, 1.0F);
        if (art == 2) {
            String name = selected < 0 ? page : NAMES[selected];
            gui.a(font, name, left + toScreen(PROFILE_CX, width) - font.b(name) / 2,
                    top + toScreen(101, width) - 4, 0xFFFFE1A0, true);
        }
        for (int i = 0; i < IDS.length; ++i)
            if ((art == 2 && i == selected) || i == hover)
                gui.a(left + toScreen(LEFT[i] + 5, width), top + toScreen(GAP_Y0, width) - 1,
                        left + toScreen(RIGHT[i] - 5, width), top + toScreen(GAP_Y0, width), 0xFFFFCC60);
        if (hover >= 0) gui.a(font, yh.c(NAMES[hover]), mx, my);
    }
}
