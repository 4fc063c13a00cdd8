// Stand-in for Flutter's binary messenger: routes a message on a channel name to the handler the other side set, and carries the reply back (objects, no byte encoding).
package messaging;

import java.util.HashMap;
import java.util.Map;

public class Messenger {
    public interface Handler { void onMessage(Object message, Reply reply); }
    public interface Reply { void reply(Object reply); }

    private final Map<String, Handler> platformHandlers = new HashMap<>();
    private final Map<String, Handler> dartHandlers = new HashMap<>();

    /** Platform side: handles what the Dart side sends on {@code channel}. */
    public void setMessageHandler(String channel, Handler handler) { platformHandlers.put(channel, handler); }

    /** Platform to Dart; dropped when no Dart handler listens, as with an engine whose Dart side has not set one. */
    public void send(String channel, Object message, Reply reply) { deliver(dartHandlers.get(channel), message, reply); }

    /** Host (Dart) side: handles what the platform sends on {@code channel}. */
    public void setDartHandler(String channel, Handler handler) { dartHandlers.put(channel, handler); }

    /** Dart to platform. */
    public void dartSend(String channel, Object message, Reply reply) { deliver(platformHandlers.get(channel), message, reply); }

    /**
     * Runs the handler before send returns, on the caller's thread. Flutter delivers messages
     * asynchronously.
     */
    private static void deliver(Handler handler, Object message, Reply reply) {
        if (handler != null) handler.onMessage(message, reply != null ? reply : r -> { });
        else if (reply != null) reply.reply(null);
    }
}
