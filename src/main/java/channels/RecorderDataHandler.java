package channels;

/** Streams the PCM chunks of a running recording to the Dart side. */
public final class RecorderDataHandler extends RecorderEventHandler {
    /**
     * Static; while it is null, chunks are not streamed.
     */
    public static RecorderDataHandler instance;
}
