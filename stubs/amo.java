/** Stand-in for the game client's resource location (host class); equal by value. */
public record amo(String namespace, String path) {
    public static amo a(String namespace, String path) {
        return new amo(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
