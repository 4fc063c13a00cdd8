package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A long-press menu of up to six actions (slots 1 to 6) for one item (its id). */
public class CommonPopup extends BasePopup {
    private TextView[] buttons;
    private int itemId;

    public CommonPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        buttons = new TextView[6];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new TextView(context);
            buttons[i].setTextColor(0xff000000);
            buttons[i].setPadding(48, 24, 48, 24);
            buttons[i].setVisibility(View.GONE);
            root.addView(buttons[i]);
        }
        return root;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void setItemId(int id) {
        itemId = id;
    }

    public int getItemId() {
        return itemId;
    }

    /** Sets a slot's label and action and shows it. */
    public void setBtnTextClickListener(int slot, String label, View.OnClickListener listener) {
        buttons[slot - 1].setText(label);
        buttons[slot - 1].setOnClickListener(listener);
        buttons[slot - 1].setVisibility(View.VISIBLE);
    }

    public void setBtnVisible(int slot, int visibility) {
        buttons[slot - 1].setVisibility(visibility);
    }

    /** At the touch point, kept inside maxW x maxH. */
    public void commonShowPopup(int x, int y, int maxW, int maxH) {
        showDialog(Math.max(0, Math.min(x, maxW - getWidth())), Math.max(0, Math.min(y, maxH - getHeight())), 0);
    }
}
