/*
 * Builds one list row in code: a hidden check box followed by a column holding the title and a
 * date line. initUI binds a note model and its list position, lights the search key word in the
 * title, and picks the row background from the stored theme and the pinned state. For that reason
 * setKeyWord and setTopState must be called before initUI to take effect. dispatchTouchEvent
 * records touch-down coordinates, which are handed to the long-press listener. While the check box
 * shows, taps toggle selection instead of opening the note, and long presses are ignored.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.ThemeUtils;
import ej.easyfone.easynote.model.NoteItemModel;

/**
 * A row of the note list and of the calendar's day: title (search word lit), date and time, a
 * check box in select mode; tap opens, long press gives the row's menu at the touch point.
 */
public class NoteItemView extends LinearLayout {
    public interface ItemClickListener {
        void onClickItem(NoteItemModel noteItemModel, int position);
    }

    public interface LongClickXYListener {
        void onLongClickXY(NoteItemView view, int x, int y, NoteItemModel noteItemModel, boolean isTop);
    }

    public interface CheckStateListener {
        void onCheckState(boolean isChecked, int id);
    }

    public interface AdListener {
        void closeAD(int type);
    }

    private final CheckBox checkBox;
    private final TextView title;
    private final TextView date;
    private NoteItemModel model;
    private int position;
    private String keyWord;
    private boolean isTop;
    /**
     * The screen (raw) coordinates of the last touch-down, used as the anchor point for the
     * long-press menu.
     */
    private int touchX, touchY;
    private ItemClickListener itemClickListener;
    private LongClickXYListener longClickXYListener;
    private CheckStateListener checkStateListener;

    public NoteItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 12 dp is converted to pixels so the padding scales with screen density.
        int pad = NoteUtils.dip2px(context, 12);
        setPadding(pad, pad, pad, pad);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        addView(checkBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setSingleLine(true);
        date = new TextView(context);
        texts.addView(title);
        texts.addView(date);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // isPressed is true only when the user touched the box itself. setChecked calls
                // from setCheckBoxState or from the row tap leave it false, so those changes are
                // not reported here.
                if (checkStateListener != null && model != null && button.isPressed()) {
                    checkStateListener.onCheckState(checked, model.getId());
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode the row tap toggles the box and reports the new state itself,
                // because the box's own listener skips changes that did not come from a press on
                // it.
                if (checkBox.getVisibility() == VISIBLE) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkStateListener != null) checkStateListener.onCheckState(checkBox.isChecked(), model.getId());
                } else if (itemClickListener != null) {
                    itemClickListener.onClickItem(model, position);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled when no listener is set or the
                // row is in select mode.
                if (longClickXYListener == null || checkBox.getVisibility() == VISIBLE) return false;
                longClickXYListener.onLongClickXY(NoteItemView.this, touchX, touchY, model, isTop);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The coordinates are taken on ACTION_DOWN before the event is passed on to children,
            // so they are set even when the check box consumes the touch.
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void initUI(NoteItemModel model, int position) {
        this.model = model;
        this.position = position;
        title.setText(model.getTitle());
        // The highlight (opaque ARGB 0xffff6600) is applied after setText so it works on the new
        // title. A null or empty key word leaves the title plain.
        if (keyWord != null && !keyWord.isEmpty()) NoteUtils.setTextViewKeyWordLight(title, keyWord, 0xffff6600);
        // A null time becomes an empty string, so the line reads "date " rather than "date null".
        date.setText(model.getDate() + " " + (model.getTime() == null ? "" : model.getTime()));
        // The theme is read from the database service on every bind.
        String theme = NoteApplication.getmInstance().getDbService().getThemeMode();
        if (isTop) {
            ThemeUtils.setItemClickBackgroundTop(this, theme);
        } else {
            ThemeUtils.setItemClickBackground(this, theme);
        }
    }

    /**
     * Select mode is set first so the row is bound already showing or hiding its box.
     */
    public void initUI(NoteItemModel model, int position, boolean deleteMode) {
        checkBox.setVisibility(deleteMode ? VISIBLE : GONE);
        initUI(model, position);
    }

    public int getNoteId() {
        // Needs initUI to have run first, because model is null before that.
        return model.getId();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /** A note pinned to the top of the list. */
    public void setTopState(boolean top) {
        isTop = top;
    }

    /** Select mode: the check box shows. */
    public void setDeleteState(boolean deleteMode) {
        checkBox.setVisibility(deleteMode ? VISIBLE : GONE);
    }

    public void setCheckBoxState(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLongClickXYListener(LongClickXYListener listener) {
        longClickXYListener = listener;
    }

    public void setCheckStateListener(CheckStateListener listener) {
        checkStateListener = listener;
    }

    /** The native-ad row's close button; a note row has none. */
    public void setADClickListener(AdListener listener) {
    }
}
