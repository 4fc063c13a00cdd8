package channels;

import android.os.Handler;
import android.os.Looper;
import plugins.StreamChannel;

/**
 * Streams recorder state changes ("start", "pause", "resume", "stop", "error") to the Dart side; RecorderDataHandler
 * streams the PCM chunks the same way. Sent from any thread, the event goes out on the main thread.
 */
public class RecorderEventHandler implements StreamChannel.StreamHandler {
    /**
     * Set and cleared from other threads. send reads it once on the main thread, so events after
     * onCancel are dropped.
     */
    private volatile StreamChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, StreamChannel.EventSink events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    public void send(Object event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            StreamChannel.EventSink events = sink;
            if (events != null) events.success(event);
        });
    }
}
