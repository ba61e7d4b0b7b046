import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** Stand-in for the game client's packet buffer (host class): a netty ByteBuf. */
public class wx extends WrappedByteBuf {
    public wx(ByteBuf buffer) {
        super(buffer);
    }
}
