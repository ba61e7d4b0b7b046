import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import io.netty.buffer.Unpooled;
import tr.com.evtetec.client.api.module.HorizonContext;
import tr.com.evtetec.client.book.HorizonBookUiModule;

/**
 * Host example, the start: plays the game client, the client runtime and a plain game server
 * (stand-ins all, no game is rebuilt), loads the book module and reads typed events from
 * standard input, one a line: open, render X Y, click X Y, disconnect, connect.
 */
public final class HorizonBookHostExample {
    private final Path profile;
    private final ArrayList<acd.c<wx, HorizonBookProfilePayload>> payloadTypes = new ArrayList<>();
    private final HorizonContext context = new HorizonContext();
    private final Set<String> channels = new HashSet<>();

    private HorizonBookHostExample(Path profile) {
        this.profile = profile;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: HorizonBookHostExample PROFILE.json");
            System.exit(2);
        }
        new HorizonBookHostExample(Path.of(args[0])).run();
    }

    private void run() throws IOException {
        gfj client = gfj.V();
        client.window = new gfj.Window(1920, 1080, 2);
        client.g = new gio();
        client.s = new hnh();
        client.connection = connect();
        // What the game does at start, then what the runtime does.
        HorizonBookProfilePayload.register(payloadTypes);
        new HorizonBookUiModule().onLoad(context);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                event(client, line.trim().split("\\s+"));
            } catch (IllegalArgumentException e) {
                System.out.println("skipped \"" + line + "\": " + e.getMessage());
            }
        }
    }

    private void event(gfj client, String[] words) {
        switch (words[0] + "/" + words.length) {
            case "open/1" -> context.network().receive("horizon:open_book", "");
            case "render/3" -> {
                if (client.screen == null) break;
                gir graphics = new gir();
                client.screen.a(graphics, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0f);
                graphics.lines.forEach(line -> System.out.println("  " + line));
            }
            case "click/3" -> {
                if (client.screen == null) break;
                gzc click = new gzc(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                System.out.println("click " + (client.screen.a(click, false) ? "taken" : "not taken"));
            }
            case "disconnect/1" -> {
                // As the game does when it leaves a server: the book's screen goes too.
                client.connection = null;
                client.a(null);
                HorizonBookHome.reset();
            }
            case "connect/1" -> client.connection = connect();
            default -> throw new IllegalArgumentException("not an event");
        }
        System.out.println("screen: " + (client.screen == null ? "none" : client.screen.getClass().getSimpleName()));
    }

    // A new connection to the stand-in server, which forgets the channels of the last one.
    private hig connect() {
        channels.clear();
        hig[] connection = new hig[1];
        connection[0] = new hig(packet -> receive(connection[0], packet.payload()),
                command -> System.out.println("server got command /" + command));
        return connection[0];
    }

    private void receive(hig connection, acd payload) {
        if (payload instanceof HorizonAdminRegister register) {
            for (String channel : new String(register.bytes(), StandardCharsets.US_ASCII).split("\0")) {
                channels.add(channel);
                System.out.println("server registered channel " + channel);
            }
        } else if (payload instanceof HorizonBookProfilePayload
                && channels.contains(payload.a().id().toString())) {
            try {
                reply(connection, new HorizonBookProfilePayload(Files.readAllBytes(profile)));
            } catch (IOException e) {
                System.out.println("server cannot read " + profile + ": " + e);
            }
        }
    }

    // The reply crosses the wire through the codec the game collected, then reaches the client.
    private void reply(hig connection, HorizonBookProfilePayload payload) {
        for (acd.c<wx, HorizonBookProfilePayload> type : payloadTypes) {
            if (!type.type().equals(payload.a())) continue;
            wx wire = new wx(Unpooled.buffer());
            type.codec().encode(wire, payload);
            System.out.println("server replied on " + payload.a().id() + " with " + wire.readableBytes() + " bytes");
            HorizonBookHome.receive(connection, type.codec().decode(wire));
        }
    }
}
