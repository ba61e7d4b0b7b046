/** Stand-in for the game client's resource manager (host class): a type only. */
public class baz {
}
