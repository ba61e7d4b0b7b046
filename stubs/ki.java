/** Stand-in for the game client's item data components (host class). */
public final class ki<T> {
    public static final ki<Boolean> w = new ki<>("enchantment_glint_override");

    final String name;

    private ki(String name) {
        this.name = name;
    }
}
