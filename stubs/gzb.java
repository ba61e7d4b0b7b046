/** Stand-in for the game client's key event (host class): a type only. */
public class gzb {
}
