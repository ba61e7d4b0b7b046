/** Stand-in for the game client's serverbound custom payload packet (host class). */
public record aby(acd payload) {
}
