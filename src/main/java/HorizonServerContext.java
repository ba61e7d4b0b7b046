/**
 * The skyblock context is the server the client plays on: true while the client is connected.
 */
public final class HorizonServerContext {
    private HorizonServerContext() {
    }

    public static boolean skyblock() {
        gfj client = gfj.V();
        // A missing client and a missing connection both count as not connected.
        return client != null && client.R() != null;
    }
}
