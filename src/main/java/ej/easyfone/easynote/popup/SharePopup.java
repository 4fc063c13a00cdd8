package ej.easyfone.easynote.popup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.easynote.R;

import ej.easyfone.easynote.model.ShareAppInfo;

/** The share sheet: share the note as text, as a .txt file or as a picture, through the system chooser. */
public class SharePopup extends MenuListPopup {
    private ShowCallback dismissListener;

    public SharePopup(Context context) {
        super(context);
        // A tap outside the sheet closes it.
        setOutSideDismiss();
    }

    /**
     * Each mode is one menu row found by its key. Every tap hands the listener a new, empty
     * ShareAppInfo.
     */
    private void setMode(String key, ShareListener listener) {
        setItem(key, v -> listener.shareTo(new ShareAppInfo()));
    }

    public void setShareTextListener(ShareListener listener) {
        setMode("text", listener);
    }

    public void setShareListener(ShareListener listener) {
        // This uses the same key, "text", as setShareTextListener.
        setMode("text", listener);
    }

    public void setShareFileListener(ShareListener listener) {
        setMode("file", listener);
    }

    public void setFileShareListener(ShareListener listener) {
        // This uses the same key, "file", as setShareFileListener.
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

    public void initData() {
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        setItem("cancel", listener);
    }

    public void setDismissListener(ShowCallback listener) {
        dismissListener = listener;
    }

    @Override
    protected void onDismissDialog() {
        // Null-checked, since setting a dismiss callback is optional.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    // the older screens' sections: the apps that take each way of sharing, a tap hands the app to its ShareCall
    private View textSection, fileSection, picSection;

    /**
     * Builds a header plus one row per activity that takes ACTION_SEND with this type, and appends
     * it to the list. With no such activity, only the header shows. Each call appends a new
     * section.
     */
    private View section(int title, String mimeType, final ShareCall call) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setText(title);
        header.setPadding(32, 16, 32, 8);
        section.addView(header);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // The package and activity name pin the exact target, not just the app.
            final ShareAppInfo app = new ShareAppInfo(String.valueOf(info.loadLabel(context.getPackageManager())),
                    info.activityInfo.packageName, info.activityInfo.name);
            TextView item = new TextView(context);
            item.setText(app.getAppName());
            item.setTextColor(0xff000000);
            item.setPadding(48, 16, 32, 16);
            item.setOnClickListener(v -> call.shareTo(app));
            section.addView(item);
        }
        list.addView(section);
        return section;
    }

    public void shareTextTo(ShareCall call) {
        textSection = section(R.string.share_as_text, "text/plain", call);
    }

    public void sendFileTo(ShareCall call) {
        // A file share also asks for text/plain, so it lists the same apps as sharing text.
        fileSection = section(R.string.share_as_file, "text/plain", call);
    }

    public void sharePicTo(ShareCall call) {
        picSection = section(R.string.share_as_picture, "image/*", call);
    }

    public void shareAudioTo(ShareCall call) {
        // The audio section is kept in no field, so hideOther and hideSendTo never hide it.
        section(R.string.share_as_audio, "audio/*", call);
    }

    /** Only the text way stays. */
    public void hideOther() {
        // Null-checked because a section exists only after its builder method has run.
        if (fileSection != null) fileSection.setVisibility(View.GONE);
        if (picSection != null) picSection.setVisibility(View.GONE);
    }

    public void hideSendTo() {
        if (fileSection != null) fileSection.setVisibility(View.GONE);
    }
}
