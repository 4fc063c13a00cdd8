package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.easynote.R;

/** The viewer's actions on its text: share, copy, save as a picture. */
public class TextTouchPopup extends BasePopup {
    private TextView share, copy, savePic;

    public TextTouchPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(0xffffffff);
        share = item(root, R.string.menu_share);
        copy = item(root, R.string.menu_copy);
        savePic = item(root, R.string.menu_save_picture);
        return root;
    }

    private static TextView item(LinearLayout root, int label) {
        TextView view = new TextView(root.getContext());
        view.setText(label);
        view.setTextColor(0xff000000);
        view.setPadding(32, 24, 32, 24);
        root.addView(view);
        return view;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void setShareClickListener(View.OnClickListener l) { share.setOnClickListener(l); }
    public void setCopyClickListener(View.OnClickListener l) { copy.setOnClickListener(l); }
    public void setSavePicClickListener(View.OnClickListener l) { savePic.setOnClickListener(l); }
}
