package channels;

import plugins.CallChannel;

/** Tells the Dart side what the phone recorder did, on flutter.phone_recorder_channel_2. */
public final class PhoneRecorderNotifier {
    public CallChannel channel;

    /**
     * Runs on the caller's thread; dropped while channel is null.
     */
    public void send(String method, Object arguments) {
        if (channel != null) channel.invokeMethod(method, arguments);
    }
}
