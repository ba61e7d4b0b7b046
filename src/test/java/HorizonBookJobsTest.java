/*
 * Drives the book through its own entry points, the module's open message and the UI bridge, on
 * the host that BookHost resets before each test. Each test then reads back what the draw context
 * recorded, or what the connection collected in packets and commands. Because lastClick and the
 * profile state are cleared per test, the tests don't depend on order. Only the quick-access test
 * depends on timing: it needs two link clicks to land inside one 400 ms throttle window.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;
import tr.com.evtetec.client.api.module.HorizonContext;
import tr.com.evtetec.client.book.HorizonBookUiModule;

/** One test a job, each through the book's own code as the host drives it. */
class HorizonBookJobsTest extends BookHost {
    /**
     * Encodes as UTF-8, the same encoding the codec test compares the decoded bytes against.
     */
    private static HorizonBookProfilePayload payload(String json) {
        return new HorizonBookProfilePayload(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void openBookMessageOpensHomeOnlyWhileConnected() {
        HorizonContext context = new HorizonContext();
        new HorizonBookUiModule().onLoad(context);
        // The handler for horizon:open_book exists only after onLoad, so the message must follow
        // it; the empty body carries nothing the test relies on.
        context.network().receive("horizon:open_book", "");
        assertInstanceOf(HorizonBookScreen.class, client.screen);
        // The 1920x1080 window at scale 2 gives a 960x540 screen; the 824x464 skin is centred at
        // (960-824)/2=68 and (540-464)/2=38, and the bracket is the loaded PNG size.
        assertEquals("texture horizon:runtime/book/skin_home at 68.0,38.0 to 892.0,502.0 [1671x941]", render().get(0));

        // Left without the game closing it, the book closes itself on its next frame.
        client.connection = null;
        // With the connection gone, the next frame draws nothing and clears client.screen, and the
        // test expects a later open message to leave the screen null.
        assertEquals(List.of(), render());
        assertNull(client.screen);
        context.network().receive("horizon:open_book", "");
        assertNull(client.screen);
    }

    @Test
    void profileIsRequestedAndItsReplyDrawn() {
        HorizonBookUiBridge.open("profile", "Horizon", "");
        // Opening the profile page sends exactly two packets in this order: the channel
        // registration, then an empty-object request on horizon:book_profile.
        assertEquals(2, packets.size());
        HorizonAdminRegister register = assertInstanceOf(HorizonAdminRegister.class, packets.get(0).payload());
        assertEquals("minecraft:register", register.a().id().toString());
        assertEquals("horizon:book_profile", new String(register.bytes(), StandardCharsets.US_ASCII));
        assertEquals("{}", new String(((HorizonBookProfilePayload) packets.get(1).payload()).bytes(), StandardCharsets.UTF_8));

        // A reply over a connection other than client.connection returns true, yet the test
        // expects the page to keep its loading line; only the reply below, on the current
        // connection, is drawn.
        assertTrue(HorizonBookHome.receive(new hig(packets::add, commands::add), payload(PROFILE)));
        assertTrue(drawn(render(), "Bilgiler yükleniyor…"));

        HorizonBookHome.receive(client.connection, payload(PROFILE));
        List<String> frame = render();
        assertTrue(drawn(frame, "Sağlık: ") && drawn(frame, "20 / 20"), String.join("\n", frame));
        // Large counts are shortened on screen, 150000 to 150k and 1234567 to 1.2m.
        assertTrue(drawn(frame, "150k") && drawn(frame, "1.2m"));
    }

    @Test
    void payloadCodecRoundTripsAndRefusesOver8192Bytes() {
        // One heap buffer is written and then read, so decode starts where encode's bytes begin.
        wx wire = new wx(Unpooled.buffer());
        HorizonBookProfilePayload.CODEC.encode(wire, payload(PROFILE));
        assertArrayEquals(PROFILE.getBytes(StandardCharsets.UTF_8), HorizonBookProfilePayload.CODEC.decode(wire).bytes());

        // 8193 is one byte over the 8192 limit; encode must refuse it, and so must decode when
        // given 8193 readable bytes.
        byte[] large = new byte[8193];
        assertThrows(IllegalArgumentException.class,
                () -> HorizonBookProfilePayload.CODEC.encode(new wx(Unpooled.buffer()), new HorizonBookProfilePayload(large)));
        assertThrows(IllegalArgumentException.class,
                () -> HorizonBookProfilePayload.CODEC.decode(new wx(Unpooled.wrappedBuffer(large))));
    }

    @Test
    void skinTabSlotSwitchesThePageAndTheGapDoesNot() {
        HorizonBookUiBridge.openHome();
        // Book geometry for the 960x540 screen; toScreen turns a skin coordinate into screen units
        // at that book width.
        int width = HorizonBookSkin.width(960, 540), left = HorizonBookSkin.left(960, 540), top = HorizonBookSkin.top(960, 540);
        // Skin y 95 is the tab band: the click at x 800 must fall in a gap and leave the home
        // skin, while x 470 opens the inner page with Profil.
        double bandY = top + HorizonBookSkin.toScreen(95, width);
        assertFalse(click(left + HorizonBookSkin.toScreen(800, width), bandY));
        assertTrue(render().get(0).startsWith("texture horizon:runtime/book/skin_home"));

        assertTrue(click(left + HorizonBookSkin.toScreen(470, width), bandY));
        List<String> frame = render();
        assertTrue(frame.get(0).startsWith("texture horizon:runtime/book/skin_inner"));
        assertTrue(drawn(frame, "Profil"));
    }

    @Test
    void quickAccessLinkSendsItsCommandOnceAndClosesTheBook() {
        HorizonBookUiBridge.open("profile", "Horizon", "");
        // The Tüccar link is taken but sends no command; Tamir then sends tamiret and closes the
        // book.
        assertTrue(clickOn("text \"§n[Tüccar]\""));
        assertEquals(List.of(), commands);
        assertTrue(clickOn("text \"§n[Tamir]\""));
        assertEquals(List.of("tamiret"), commands);
        assertNull(client.screen);

        // A second link within 400 ms is taken but sends nothing.
        HorizonBookUiBridge.open("profile", "Horizon", "");
        // lastClick is cleared only before each test, so this click comes within 400 ms of Tamir's
        // and is swallowed, leaving the book open.
        assertTrue(clickOn("text \"§n[Depo]\""));
        assertEquals(List.of("tamiret"), commands);
        assertInstanceOf(HorizonBookScreen.class, client.screen);
    }

    @Test
    void teleportTargetSendsTravelCommandAndClosesTheBook() {
        HorizonBookUiBridge.open("teleport", "Horizon", "");
        // The grass block is the island target, so clicking its drawn corner sends horizontravel
        // island.
        assertTrue(clickOn("item minecraft:grass_block"));
        assertEquals(List.of("horizontravel island"), commands);
        assertNull(client.screen);
    }

    @Test
    void crestRegistersItsTexture() throws Exception {
        // The draw below reports the full 1300x1340 PNG, not the 130x134 rectangle it is drawn
        // into.
        assertEquals(1300, HorizonBookMenuEmblem.image().getWidth());
        HorizonBookMenuEmblem.ensure();
        gir graphics = new gir();
        graphics.a(amo.a("horizon", "runtime/book/center_emblem"), 0, 0, 130, 134, 0f, 1f, 0f, 1f);
        assertTrue(graphics.lines.get(0).endsWith("[1300x1340]"), graphics.lines.get(0));
    }
}
