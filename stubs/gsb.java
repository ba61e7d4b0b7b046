/** Stand-in for the game client's screen base class (host class). */
public class gsb {
    // Width and height in GUI units and the font, set by gfj.a(gsb) as the game does.
    protected int o;
    protected int p;
    protected gio q;

    protected gsb(yh title) {
    }

    public void a(gir graphics, int mouseX, int mouseY, float delta) {
    }

    public boolean a(gzb event) {
        return false;
    }

    public boolean a(gzc click, boolean doubleClick) {
        return false;
    }
}
