/** Stand-in for the game client's font (host class): every glyph is 6 units wide. */
public class gio {
    public int b(String text) {
        // A formatting code, '§' and the character after it, takes no width.
        return text.replaceAll("§.?", "").length() * 6;
    }
}
