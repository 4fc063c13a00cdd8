package channels;

import messages.MessageChannel;

/** Sends text notices to the Dart side on note_message_channel. */
public final class NoteMessageHandler {
    /**
     * Stays null until something outside this class assigns it.
     */
    public MessageChannel channel;
}
