// Stand-in for Flutter's EventChannel: a "listen"/"cancel" MethodCall from the Dart side drives the handler; events go back as envelopes ([event], [code, message, details], null at end of stream).
package plugins;

import java.util.Arrays;
import java.util.Collections;
import messaging.Messenger;

public class StreamChannel {
    public interface EventSink {
        void success(Object event);
        void error(String code, String message, Object details);
        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);
        void onCancel(Object arguments);
    }

    private final Messenger messenger;
    private final String name;

    public StreamChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            // A second listen does not cancel the first, and a cancel with no open stream still
            // succeeds, unlike Flutter's EventChannel, which cancels first or replies with an
            // error.
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) { messenger.send(name, Collections.singletonList(event), null); }
                    public void error(String code, String msg, Object details) { messenger.send(name, Arrays.asList(code, msg, details), null); }
                    public void endOfStream() { messenger.send(name, null, null); }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                reply.reply(null);
                return;
            }
            reply.reply(Collections.singletonList(null));
        });
    }
}
