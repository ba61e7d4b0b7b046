/** Stand-in for the game client's local player (host class): a type only. */
public class hnh {
}
