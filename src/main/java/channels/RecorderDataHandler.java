package channels;

import android.os.Handler;
import android.os.Looper;
import plugins.StreamChannel;

/** Streams the PCM chunks of a running recording to the Dart side. */
public final class RecorderDataHandler implements StreamChannel.StreamHandler {
    public static RecorderDataHandler instance;
    private volatile StreamChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, StreamChannel.EventSink events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    /** Called from the recording thread; the event goes out on the main thread. */
    public void send(byte[] pcm) {
        new Handler(Looper.getMainLooper()).post(() -> {
            StreamChannel.EventSink events = sink;
            if (events != null) events.success(pcm);
        });
    }
}
