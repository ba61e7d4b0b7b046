/** Stand-in for the game client's text component (host class): a plain literal. */
public record yh(String text) {
    public static yh c(String text) {
        return new yh(text);
    }
}
