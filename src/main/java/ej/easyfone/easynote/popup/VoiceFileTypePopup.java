package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.easynote.R;

/** The main screen's "import voice files" entry: says which voice files the app opens (VoiceOpenActivity) and how, with an OK button. */
public class VoiceFileTypePopup extends BasePopup {
    public VoiceFileTypePopup(Context context) {
        super(context);
        setOutSideDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(48, 48, 48, 24);
        TextView hint = new TextView(context);
        hint.setTextColor(0xFF222222);
        hint.setText(R.string.old_import_voice_hint);
        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setTextColor(0xFF3F51B5);
        ok.setPadding(0, 36, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        root.addView(hint);
        root.addView(ok);
        return root;
    }
}
