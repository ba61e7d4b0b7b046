/*
 * Record carrying the raw bytes of the book profile JSON on the horizon:book_profile channel. Its
 * codec copies the buffer as is and rejects bodies over 8192 bytes in both directions; register()
 * adds the type and codec to the given list.
 */
import java.util.ArrayList;

public record HorizonBookProfilePayload(byte[] bytes) implements acd {
    public static final acd.b<HorizonBookProfilePayload> TYPE = new acd.b<>(
            amo.a("horizon", "book_profile"));
    public static final aao<wx, HorizonBookProfilePayload> CODEC = new aao<>() {
        @Override
        public HorizonBookProfilePayload decode(wx buffer) {
            // The whole remaining buffer is the body; there is no length prefix.
            int size = buffer.readableBytes();
            if (size > 8192) throw new IllegalArgumentException("Book profile too large");
            byte[] data = new byte[size];
            buffer.readBytes(data);
            return new HorizonBookProfilePayload(data);
        }

        @Override
        public void encode(wx buffer, HorizonBookProfilePayload value) {
            if (value.bytes.length > 8192) throw new IllegalArgumentException("Book profile too large");
            buffer.writeBytes(value.bytes);
        }
    };

    @Override
    public acd.b<HorizonBookProfilePayload> a() {
        return TYPE;
    }

    /**
     * Takes a raw ArrayList and appends one entry pairing TYPE with CODEC.
     */
    public static void register(ArrayList entries) {
        entries.add(new acd.c(TYPE, CODEC));
    }
}
