/** Stand-in for the game client's level (host class): a type only. */
public class chl {
}
