// Stand-in for Flutter's BasicMessageChannel: sends a message to the Dart side on its channel name.
package messages;

import messaging.Messenger;
import plugins.TextCodec;

public class MessageChannel {
    private final Messenger messenger;
    private final String name;

    /**
     * The codec and task queue are ignored here. BasicMessageChannel encodes with its codec.
     */
    public MessageChannel(Messenger messenger, String name, TextCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, Messenger.Reply reply) {
        messenger.send(name, message, reply);
    }
}
