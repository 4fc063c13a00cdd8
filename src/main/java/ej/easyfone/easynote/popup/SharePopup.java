package ej.easyfone.easynote.popup;

import android.content.Context;

import ej.easyfone.easynote.model.ShareAppInfo;

/** The share sheet: share the note as text, as a .txt file or as a picture, through the system chooser. */
public class SharePopup extends MenuListPopup {
    private ShowCallback dismissListener;

    public SharePopup(Context context) {
        super(context);
        setOutSideDismiss();
    }

    private void setMode(String key, ShareListener listener) {
        setItem(key, v -> listener.shareTo(new ShareAppInfo()));
    }

    public void setShareTextListener(ShareListener listener) {
        setMode("text", listener);
    }

    public void setShareListener(ShareListener listener) {
        setMode("text", listener);
    }

    public void setShareFileListener(ShareListener listener) {
        setMode("file", listener);
    }

    public void setFileShareListener(ShareListener listener) {
        setMode("file", listener);
    }

    public void setSharePicListener(ShareListener listener) {
        setMode("picture", listener);
    }

    /** The apps come from the system chooser when a share starts, so there is nothing to list beforehand. */
    public void initView() {
    }

    public void loadShareApps() {
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        setItem("cancel", listener);
    }

    public void setDismissListener(ShowCallback listener) {
        dismissListener = listener;
    }

    @Override
    protected void onDismissDialog() {
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
