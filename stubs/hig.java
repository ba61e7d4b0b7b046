import java.util.function.Consumer;

/**
 * Stand-in for the game client's server connection (host class). A server is not rebuilt: the
 * packets and commands sent go to the handlers that whoever makes the connection plugs in.
 */
public class hig {
    private final Consumer<aby> packets;
    private final Consumer<String> commands;

    public hig(Consumer<aby> packets, Consumer<String> commands) {
        this.packets = packets;
        this.commands = commands;
    }

    public void b(aby packet) {
        packets.accept(packet);
    }

    // The command without its leading slash, as the player would type it after one.
    public void d(String command) {
        commands.accept(command);
    }
}
