package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.easynote.R;

/** The note screens' "more" menu: word count (or search), give up, rename, save as (or font size), share. */
public class TextNoteMenuPopup extends BasePopup {
    private TextView wordCount, giveUp, rename, saveAs, share;

    public TextNoteMenuPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        wordCount = item(root, R.string.menu_word_count);
        giveUp = item(root, R.string.menu_give_up);
        rename = item(root, R.string.menu_rename);
        saveAs = item(root, R.string.menu_save_as);
        share = item(root, R.string.menu_share);
        share.setVisibility(View.GONE);
        return root;
    }

    private static TextView item(LinearLayout root, int label) {
        TextView view = new TextView(root.getContext());
        view.setText(label);
        view.setTextColor(0xff000000);
        view.setPadding(48, 24, 48, 24);
        root.addView(view);
        return view;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void hideGiveUp() { giveUp.setVisibility(View.GONE); }
    public void hideSaveAs() { saveAs.setVisibility(View.GONE); }
    public void hideShare() { share.setVisibility(View.GONE); }
    public void hideTextCount() { wordCount.setVisibility(View.GONE); }
    public void showShare() { share.setVisibility(View.VISIBLE); }
    public void setWordCounSearchListener(View.OnClickListener l) { wordCount.setOnClickListener(l); }
    public void setGiveUpEditListener(View.OnClickListener l) { giveUp.setOnClickListener(l); }
    public void setRenameListener(View.OnClickListener l) { rename.setOnClickListener(l); }
    public void setSaveAsFontSizeListener(View.OnClickListener l) { saveAs.setOnClickListener(l); }
    public void setShareListener(View.OnClickListener l) { share.setOnClickListener(l); }
    public void setSaveAsFontSizeText(String s) { saveAs.setText(s); }
    public void setWordCounSearchText(String s) { wordCount.setText(s); }
}
