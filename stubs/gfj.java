import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game client (host class): one client with its window, font, player, level,
 * options, texture manager, server connection and current screen. Whoever plays the host sets
 * the public fields.
 */
public class gfj {
    private static final gfj CLIENT = new gfj();

    public gio g;
    public hnh s;
    public chl t;
    public final Options k = new Options();
    public Window window;
    // Null while not connected to a server.
    public hig connection;
    public gsb screen;
    private final TextureManager textures = new TextureManager();

    public static gfj V() {
        return CLIENT;
    }

    public hig R() {
        return connection;
    }

    public Window aR() {
        return window;
    }

    public TextureManager af() {
        return textures;
    }

    // Sets the current screen, sized to the window in GUI units; null closes it.
    public void a(gsb screen) {
        this.screen = screen;
        if (screen == null) return;
        screen.o = window.o();
        screen.p = (int) Math.ceil((double) window.height / window.scale);
        screen.q = g;
    }

    // The stand-in has one thread, which is the client thread.
    public void execute(Runnable task) {
        task.run();
    }

    /** The framebuffer in pixels and the GUI scale. */
    public record Window(int width, int height, int scale) {
        public int k() {
            return width;
        }

        public int o() {
            return (int) Math.ceil((double) width / scale);
        }
    }

    public final class Options {
        public Option aI() {
            return () -> window.scale;
        }
    }

    public interface Option {
        Integer b();
    }

    /** Keeps the registered textures; each is loaded once, on its first draw. */
    public static final class TextureManager {
        private final Map<amo, ilh> registered = new HashMap<>();
        private final Map<amo, String> loaded = new HashMap<>();
        private final baz resources = new baz();

        public void a(amo location, ilh texture) {
            registered.put(location, texture);
            loaded.remove(location);
        }

        // What a draw of the location shows: the image size, or why there is none.
        String load(amo location) {
            ilh texture = registered.get(location);
            if (texture == null) return "[not registered]";
            return loaded.computeIfAbsent(location, key -> {
                try {
                    return "[" + texture.a(resources).image() + "]";
                } catch (IOException | RuntimeException e) {
                    return "[texture error: " + e.getMessage() + "]";
                }
            });
        }
    }
}
