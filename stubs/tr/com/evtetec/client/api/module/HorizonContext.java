package tr.com.evtetec.client.api.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Stand-in for the client runtime's module context (host API): a logger and the server messages. */
public class HorizonContext {
    private final Logger logger = new Logger();
    private final Network network = new Network();

    public Logger logger() {
        return logger;
    }

    public Network network() {
        return network;
    }

    /** Prints each line. */
    public static class Logger {
        public void info(String message) {
            System.out.println("[INFO] " + message);
        }

        public void error(String message, Throwable error) {
            System.err.println("[ERROR] " + message + ": " + error);
        }
    }

    /** Keeps the handlers per channel; a message on a channel reaches each of its handlers. */
    public static class Network {
        private final Map<String, List<Consumer<String>>> handlers = new HashMap<>();

        public void onMessage(String channel, Consumer<String> handler) {
            handlers.computeIfAbsent(channel, key -> new ArrayList<>()).add(handler);
        }

        public void receive(String channel, String message) {
            handlers.getOrDefault(channel, List.of()).forEach(handler -> handler.accept(message));
        }
    }
}
