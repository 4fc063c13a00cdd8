package ej.easyfone.easynote.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.model.CheckListModel;

/**
 * A checklist row of both checklist screens: number, tick box, text (an editor in edit mode). A tap goes to the
 * screen (tick or edit), a long press gives the row's menu at the touch point; leaving edit mode hands the text to
 * onReadySave; ticking greys and strikes the text and then tells the screen (CheckerOverListener) to move the row.
 */
public class CheckListItem extends LinearLayout {
    /**
     * clickId is the model's id (data.getId()).
     */
    public interface CheckerItemListener {
        void onItemClickListener(CheckListItem item, int clickId);

        int onReadySave(CheckListModel model, String from, String to);

        int longClick(CheckListModel model, int x, int y);
    }

    public interface CheckerOverListener {
        void checkerOver(CheckListItem item);
    }

    private final TextView index;
    private final TextView text;
    private final EditText editText;
    private final CheckBox checkBox;
    private CheckListModel data;
    private CheckerItemListener itemListener;
    private CheckerOverListener overListener;
    /**
     * Raw screen coordinates of the last finger-down, where the long-press menu is placed.
     */
    private int touchX, touchY;

    public CheckListItem(Context context) {
        super(context);
        int pad = NoteUtils.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        index = new TextView(context);
        checkBox = new CheckBox(context);
        // The box takes no touches, so a tap on it reaches the row and any tick goes through the
        // screen's click handler.
        checkBox.setClickable(false);
        text = new TextView(context);
        editText = new EditText(context);
        editText.setVisibility(GONE);
        addView(index);
        addView(checkBox);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(v -> {
            // setData must come before the row can be tapped, as data.getId() is read here.
            if (itemListener != null) itemListener.onItemClickListener(this, data.getId());
        });
        // Makes a tap on the text act as a tap on the row.
        text.setOnClickListener(v -> performClick());
        setOnLongClickListener(v -> {
            if (itemListener != null) itemListener.longClick(data, touchX, touchY);
            // Without a listener the long press is not consumed, so releasing it still fires the
            // tap.
            return itemListener != null;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here, before the children see the event, so the point is kept even when a child
        // takes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setData(CheckListModel data) {
        this.data = data;
        text.setText(data.getCheckContent());
        editText.setText(data.getCheckContent());
        showAchieved(data.isAchieved());
    }

    public CheckListModel getItemData() {
        return data;
    }

    public int getItemDataId() {
        return data.getId();
    }

    public boolean getItemDataIsAchieved() {
        return data.isAchieved();
    }

    public void setItemTheme(String theme) {
    }

    /**
     * This also writes the number into the model, so setData must come first; 3 shows "3.".
     */
    public void setIndex(int i) {
        data.setIndex(i);
        index.setText(i + ".");
    }

    /** Edit mode shows the editor; leaving it keeps the typed text. */
    public void setItemEdit(boolean edit) {
        // This must save before the editor is hidden: finishEdit saves only while it is VISIBLE,
        // so hiding first would drop the typed text.
        if (!edit) finishEdit();
        editText.setVisibility(edit ? VISIBLE : GONE);
        text.setVisibility(edit ? GONE : VISIBLE);
        if (edit) editText.requestFocus();
    }

    /** Leaves editing: the typed text becomes the item's and goes to the screen to be stored. */
    public void finishEdit() {
        // Saves only while the editor is shown. Once setItemEdit(false) has hidden it, further
        // calls do nothing.
        if (editText.getVisibility() == VISIBLE) saveItemData();
    }

    public void saveItemData() {
        String to = editText.getText().toString();
        // A null content is passed as "", so the listener never gets a null from.
        String from = data.getCheckContent() == null ? "" : data.getCheckContent();
        // The model and the shown text change before the listener runs, so it sees the new
        // content.
        data.setCheckContent(to);
        text.setText(to);
        if (itemListener != null) itemListener.onReadySave(data, from, to);
    }

    private void showAchieved(boolean achieved) {
        checkBox.setChecked(achieved);
        text.setTextColor(achieved ? 0xff999999 : 0xff444444);
        // The strike flag is OR-ed in or masked out, which keeps the other paint flags.
        text.setPaintFlags(achieved ? text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Shows the row ticked or not; a tick tells the screen (CheckerOverListener) once it is drawn. */
    public void setItemAchievedWithColor(boolean achieved) {
        showAchieved(achieved);
        if (achieved && overListener != null) {
            // checkerOver runs later on the main thread, after this call and its caller have
            // returned. Unticking never calls it.
            new Handler(Looper.getMainLooper()).post(() -> overListener.checkerOver(this));
        }
    }

    public void setSearchKeyLight(String keyWord) {
        // A null or empty word leaves the text alone; recoverTextLight undoes the highlight.
        if (keyWord != null && !keyWord.isEmpty()) NoteUtils.setTextViewKeyWordLight(text, keyWord, 0xffff6600);
    }

    public void recoverTextLight() {
        // Setting the text again from the model drops the highlight spans, and the tick look is
        // reapplied.
        text.setText(data.getCheckContent());
        showAchieved(data.isAchieved());
    }

    public void recoverTextColor() {
        recoverTextLight();
    }

    public void setCheckerItemListener(CheckerItemListener listener) {
        itemListener = listener;
    }

    public void setCheckerListener(CheckerOverListener listener) {
        overListener = listener;
    }
}
