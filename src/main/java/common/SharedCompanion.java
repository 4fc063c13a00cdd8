package common;

import channels.AudioConvertHandler;
import channels.Mp3EncodeHandler;
import channels.NoteMessageHandler;
import channels.PhoneRecorderNotifier;
import channels.RecorderEventHandler;

/**
 * Companion objects merged into one class; the selector says which companion an instance stands for.
 * Holds the single instances of the channel objects that native code reaches from anywhere.
 */
public final class SharedCompanion {
    /**
     * Created when the class loads; each accessor always returns the same instance for the whole
     * process.
     */
    private static final PhoneRecorderNotifier PHONE_RECORDER_NOTIFIER = new PhoneRecorderNotifier();
    private static final NoteMessageHandler NOTE_MESSAGE_HANDLER = new NoteMessageHandler();
    private static final RecorderEventHandler RECORDER_EVENT_HANDLER = new RecorderEventHandler();
    private static final Mp3EncodeHandler MP3_ENCODE_HANDLER = new Mp3EncodeHandler();
    private static final AudioConvertHandler AUDIO_CONVERT_HANDLER = new AudioConvertHandler();

    public final int selector;

    /**
     * The second argument is not stored.
     */
    public SharedCompanion(int selector, int unused) {
        this.selector = selector;
    }

    public static PhoneRecorderNotifier phoneRecorderNotifier() { return PHONE_RECORDER_NOTIFIER; }

    public static NoteMessageHandler noteMessageHandler() { return NOTE_MESSAGE_HANDLER; }

    public static RecorderEventHandler recorderEventHandler() { return RECORDER_EVENT_HANDLER; }

    public static Mp3EncodeHandler mp3EncodeHandler() { return MP3_ENCODE_HANDLER; }

    public static AudioConvertHandler audioConvertHandler() { return AUDIO_CONVERT_HANDLER; }
}
