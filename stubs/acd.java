/** Stand-in for the game client's custom payload (host interface). */
public interface acd {
    b<? extends acd> a();

    /** A payload type, named by its channel. */
    record b<T extends acd>(amo id) {
    }

    /** A payload type with the codec that writes and reads its body. */
    record c<B, T extends acd>(b<T> type, aao<B, T> codec) {
    }
}
