/** Stand-in for the game client's stream codec (host interface). */
public interface aao<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
