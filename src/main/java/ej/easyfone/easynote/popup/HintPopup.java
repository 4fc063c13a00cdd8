package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with a title, a text and two buttons. */
public class HintPopup extends BasePopup {
    private TextView title, text, left, right;

    public HintPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(48, 32, 48, 16);
        title = add(root, new TextView(context));
        text = add(root, new TextView(context));
        LinearLayout buttons = add(root, new LinearLayout(context));
        left = add(buttons, new TextView(context));
        right = add(buttons, new TextView(context));
        left.setPadding(0, 24, 48, 8);
        right.setPadding(0, 24, 0, 8);
        return root;
    }

    private static <T extends View> T add(LinearLayout parent, T child) {
        if (child instanceof TextView) ((TextView) child).setTextColor(0xff000000);
        parent.addView(child);
        return child;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void setHintTitle(String s) {
        title.setText(s);
    }

    public void setHintText(String s) {
        text.setText(s);
    }

    public void setLeftClickListener(String label, View.OnClickListener listener) {
        left.setText(label);
        left.setOnClickListener(listener);
    }

    public void setRightClickListener(String label, View.OnClickListener listener) {
        right.setText(label);
        right.setOnClickListener(listener);
    }
}
