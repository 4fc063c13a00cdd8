package ej.easyfone.easynote.popup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyjoy.easynote.R;

/**
 * Lists the apps that take a share, one section per way the screen offers (text, file, picture,
 * audio); a tap hands the chosen app to that way's ShareCall.
 */
public class SharePopup extends BasePopup {
    private LinearLayout root;
    private View textSection, fileSection, picSection;

    public SharePopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        return root;
    }

    @Override
    protected void onDismissDialog() {
    }

    private View section(int title, String mimeType, final ShareCall call) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setText(title);
        header.setPadding(32, 16, 32, 8);
        section.addView(header);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            final ShareAppInfo app = new ShareAppInfo(String.valueOf(info.loadLabel(context.getPackageManager())),
                    info.activityInfo.packageName, info.activityInfo.name);
            TextView item = new TextView(context);
            item.setText(app.getAppName());
            item.setTextColor(0xff000000);
            item.setPadding(48, 16, 32, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call.shareTo(app);
                }
            });
            section.addView(item);
        }
        root.addView(section);
        return section;
    }

    public void shareTextTo(ShareCall call) {
        textSection = section(R.string.share_as_text, "text/plain", call);
    }

    public void sendFileTo(ShareCall call) {
        fileSection = section(R.string.share_as_file, "text/plain", call);
    }

    public void sharePicTo(ShareCall call) {
        picSection = section(R.string.share_as_picture, "image/*", call);
    }

    public void shareAudioTo(ShareCall call) {
        section(R.string.share_as_audio, "audio/*", call);
    }

    /** Only the text way stays. */
    public void hideOther() {
        if (fileSection != null) fileSection.setVisibility(View.GONE);
        if (picSection != null) picSection.setVisibility(View.GONE);
    }

    public void hideSendTo() {
        if (fileSection != null) fileSection.setVisibility(View.GONE);
    }
}
