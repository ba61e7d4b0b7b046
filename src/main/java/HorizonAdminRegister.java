/**
 * Channel registration payload: its body names the channels the client listens on.
 */
public record HorizonAdminRegister(byte[] bytes) implements acd {
    /**
     * Every instance shares this one type, bound to the channel minecraft:register.
     */
    public static final acd.b<HorizonAdminRegister> TYPE = new acd.b<>(amo.a("minecraft", "register"));

    @Override
    public acd.b<HorizonAdminRegister> a() {
        return TYPE;
    }
}
