/** Stand-in for the game client's inventory-screen player model (host class): recorded through gir. */
public final class gul {
    private gul() {
    }

    public static void a(gir graphics, int left, int top, int right, int bottom, int size, float offset,
                         float mouseX, float mouseY, hnh player) {
        graphics.record("player model", left, top, "to " + right + "," + bottom + " size " + size);
    }
}
