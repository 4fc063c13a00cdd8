// Stand-in for Flutter's MethodChannel: replies are sent as envelopes, [result] on success, [code, message, details] on error, null when not implemented.
package plugins;

import java.util.Arrays;
import java.util.Collections;
import messaging.Messenger;

public class CallChannel {
    public interface Handler { void onMethodCall(MethodCall call, ChannelResult result); }

    private final Messenger messenger;
    private final String name;

    public CallChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(Handler handler) {
        // An exception thrown by the handler propagates to the sender here, unlike Flutter's
        // MethodChannel, which catches it and replies with an error envelope.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall((MethodCall) message, new ChannelResult() {
                    public void success(Object result) { reply.reply(Collections.singletonList(result)); }
                    public void error(String code, String msg, Object details) { reply.reply(Arrays.asList(code, msg, details)); }
                    public void notImplemented() { reply.reply(null); }
                }));
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments), null);
    }
}
