/*
 * Shows four background choices in one row above an opacity bar, and reports choices and bar moves
 * to a PaperChangeListener. The starting type is read from the stored background path.
 * clickSetBackground records the type and enables the bar only for type 3. Every bar move reports
 * its value together with the current type.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyjoy.easynote.R;

/**
 * The background menu of the background screen: paper one (type 1), paper two (2), a gallery picture
 * (3, with an opacity bar) and none (4). Each choice is a text tagged with its type.
 */
public class BgChangeBackgroundMenuView extends LinearLayout {
    public interface PaperChangeListener {
        void changePaper(int type);

        void changeAlph(int type, int alpha);
    }

    private PaperChangeListener listener;
    private int curPaperType;
    /**
     * This is the bar's starting value, about half of its 255 maximum.
     */
    private int curAlphProgress = 127;
    private final SeekBar alphaBar;

    public BgChangeBackgroundMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        String path = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        // For example, null or blank gives 4, "x:paper_two.png" gives 2, and "/sdcard/a.jpg" gives
        // 3.
        curPaperType = path == null || path.trim().isEmpty() ? 4 : path.endsWith(":paper_one.png") ? 1
                : path.endsWith(":paper_two.png") ? 2 : 3;
        LinearLayout row = new LinearLayout(context);
        int[] names = {R.string.bg_paper_one, R.string.bg_paper_two, R.string.bg_picture, R.string.bg_none};
        for (int i = 0; i < names.length; i++) {
            // i runs from 0 to 3, so type is 1 to 4, matching the order of names.
            final int type = i + 1;
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTag(type);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picture tap does not mark the choice here. curPaperType and the bar stay
                    // as they were until clickSetBackground(3) is called, while the listener still
                    // receives changePaper(3).
                    if (type != 3) clickSetBackground(type);
                    if (listener != null) listener.changePaper(type);
                }
            });
            row.addView(item);
        }
        addView(row);
        alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        alphaBar.setProgress(curAlphProgress);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curAlphProgress = progress;
                if (listener != null) listener.changeAlph(curPaperType, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(alphaBar);
        // This runs after alphaBar exists, because clickSetBackground enables or disables it.
        clickSetBackground(curPaperType);
    }

    public void setListener(PaperChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the given type as chosen; only a picture has an opacity. */
    public void clickSetBackground(int type) {
        curPaperType = type;
        setCurAlphProgressEnable(type == 3);
    }

    public void setCurAlphProgressEnable(boolean enable) {
        alphaBar.setEnabled(enable);
    }

    public int getCurPaperType() {
        return curPaperType;
    }

    public int getCurAlphProgress() {
        return curAlphProgress;
    }
}
