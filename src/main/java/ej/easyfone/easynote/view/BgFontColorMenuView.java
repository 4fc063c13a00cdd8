/*
 * Shows six colour squares in a row. A tap stores the colour as curColor and reports it to a
 * FontColorListener. The starting colour comes from the stored font colour and stays black when
 * nothing is stored. addSwatch is shared with the theme menu.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ej.easyfone.easynote.NoteApplication;

/** The text colour menu of the background screen: a row of colour squares, each tagged with its colour. */
public class BgFontColorMenuView extends LinearLayout {
    public interface FontColorListener {
        void changeFontColor(int color);
    }

    private static final int[] COLORS = {0xFF000000, 0xFF555555, 0xFF1E5AA8, 0xFFB03030, 0xFF2E7D32, 0xFF6D4C41};
    private FontColorListener listener;
    private int curColor = 0xFF000000;

    public BgFontColorMenuView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        String stored = NoteApplication.getmInstance().getDbService().getFontColor();
        if (stored != null && !stored.trim().isEmpty()) {
            // The stored text is parsed as a signed decimal int; black, 0xFF000000, is stored as
            // "-16777216". Text that is not a decimal number throws NumberFormatException.
            curColor = Integer.parseInt(stored.trim());
        }
        for (final int color : COLORS) {
            addSwatch(this, color, color, v -> {
                curColor = color;
                if (listener != null) listener.changeFontColor(color);
            });
        }
    }

    /** Adds a colour square, tagged with what it stands for, to a menu row. */
    static void addSwatch(LinearLayout row, int color, Object tag, OnClickListener onClick) {
        // Each square is 80×80 px with a 12 px margin on every side, and its tag is whatever the
        // caller passes.
        View item = new View(row.getContext());
        item.setBackgroundColor(color);
        item.setTag(tag);
        item.setOnClickListener(onClick);
        LayoutParams params = new LayoutParams(80, 80);
        params.setMargins(12, 12, 12, 12);
        row.addView(item, params);
    }

    public void setFontColorListener(FontColorListener listener) {
        this.listener = listener;
    }

    public int getCurColor() {
        return curColor;
    }
}
