package ej.easyfone.easynote.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ej.easyfone.easynote.task.TaskManager;
import ej.easyfone.easynote.task.WordCountTask;
import ej.easyjoy.easynote.R;

/** The old word-count popup (the editor keeps a field of this type; counting uses WordCountDialogFragment). */
public class WordCountPopup extends MenuListPopup {
    public WordCountPopup(Context context) {
        super(context);
    }

    // the older screens' count: WordCountTask's words, paragraphs, punctuation and spaces in the "result" item
    private int words, paragraphs;

    /**
     * Uses the main looper, so the results from WordCountTask's worker thread reach the views on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Part two's text uses the words and paragraphs saved from part one. It shows fresh
            // counts only when part one arrived first.
            if (msg.what == WordCountTask.CHECK_WORD_COUNT_PART_ONE) {
                words = msg.arg1;
                paragraphs = msg.arg2;
            } else if (msg.what == WordCountTask.CHECK_WORD_COUNT_PART_TWO) {
                item("result").setText(context.getString(R.string.word_count_result, words, paragraphs, msg.arg1, msg.arg2));
            }
        }
    };

    public void showDialogAtCenter(int animStyle, String text) {
        // Cleared first, so an earlier result does not show while the new count runs.
        item("result").setText("");
        TaskManager.getManager().executeTask(new WordCountTask(handler, text));
        showDialogAtCenter(animStyle);
    }

    public String getText() {
        return item("result").getText().toString();
    }
}
