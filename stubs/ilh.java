import java.io.IOException;

/** Stand-in for the game client's reloadable texture (host class): a(baz) loads its contents. */
public abstract class ilh {
    final amo location;

    protected ilh(amo location) {
        this.location = location;
    }

    public abstract ilq a(baz resourceManager) throws IOException;
}
