/** Stand-in for the game client's loaded texture contents (host class): an image and its metadata. */
public record ilq(fyh image, Object metadata) {
}
