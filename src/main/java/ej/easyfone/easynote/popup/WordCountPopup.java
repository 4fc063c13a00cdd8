package ej.easyfone.easynote.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ej.easyfone.easynote.task.TaskManager;
import ej.easyfone.easynote.task.WordCountTask;
import ej.easyjoy.easynote.R;

/** Counts a text with WordCountTask and shows words, paragraphs, punctuation and spaces. */
public class WordCountPopup extends BasePopup {
    private TextView textView;
    private int words, paragraphs;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WordCountTask.CHECK_WORD_COUNT_PART_ONE) {
                words = msg.arg1;
                paragraphs = msg.arg2;
            } else if (msg.what == WordCountTask.CHECK_WORD_COUNT_PART_TWO) {
                textView.setText(context.getString(R.string.word_count_result, words, paragraphs, msg.arg1, msg.arg2));
            }
        }
    };

    public WordCountPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        textView = new TextView(context);
        textView.setBackgroundColor(0xffffffff);
        textView.setTextColor(0xff000000);
        textView.setPadding(48, 48, 48, 48);
        return textView;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void showDialogAtCenter(int animStyle, String text) {
        textView.setText("");
        TaskManager.getManager().executeTask(new WordCountTask(handler, text));
        showDialogAtCenter(animStyle);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
