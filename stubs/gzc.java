/** Stand-in for the game client's mouse click (host class): u() x, v() y in GUI units, t() button. */
public record gzc(double u, double v, int t) {
}
