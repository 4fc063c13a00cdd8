package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.View;

/** The text note's menu (editor: word count, remind, share image, save as, tag, delete, widget; viewer: search, font size, share, copy). */
public class TextNoteMenuPopup extends MenuListPopup {
    public TextNoteMenuPopup(Context context) {
        super(context);
        setOutSideDismiss();
    }

    public void initMenuView() {}
    public void initMenuItems() {}
    public void initMenuState() {}
    public void setupViews() {}
    public void setupTheme() {}
    public void setupClicks() {}
    public void setupLayout() {}
    public void reset() {}

    public void addItem(String title) {
        item("search").setText(title);
    }

    public void setFontSizeTitle(String title) {
        item("font_size").setText(title);
    }

    public void setTagText(String tag) {
        item("tag").setText("tag " + tag);
    }

    public void setWordCountListener(View.OnClickListener l) { setItem("word_count", l); }
    public void setRemindListener(View.OnClickListener l) { setItem("remind", l); }
    public void setShareImageListener(View.OnClickListener l) { setItem("share_image", l); }
    public void setSaveAsListener(View.OnClickListener l) { setItem("save_as", l); }
    public void setTagListener(View.OnClickListener l) { setItem("tag", l); }
    public void setDeleteListener(View.OnClickListener l) { setItem("delete", l); }
    public void setWidgetListener(View.OnClickListener l) { setItem("widget", l); }
    public void setSearchClickListener(View.OnClickListener l) { setItem("search", l); }
    public void setFontSizeClickListener(View.OnClickListener l) { setItem("font_size", l); }
    public void setShareClickListener(View.OnClickListener l) { setItem("share", l); }
    public void setCopyClickListener(View.OnClickListener l) { setItem("copy", l); }
}
