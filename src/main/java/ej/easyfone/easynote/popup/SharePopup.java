package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ej.easyfone.easynote.model.ShareAppInfo;

/** The share sheet at the bottom: the apps that take a shared file, the system chooser first. */
public class SharePopup {
    private final Activity activity;
    private Dialog dialog;
    private ListView listView;
    private final List<ShareAppInfo> apps = new ArrayList<>();
    private ShareListener shareListener;

    public SharePopup(Activity activity) {
        this.activity = activity;
    }

    public void initView() {
        dialog = new Dialog(activity);
        listView = new ListView(activity);
        dialog.setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (shareListener != null) shareListener.shareTo(apps.get(position));
        });
    }

    public void initData() {
        apps.clear();
        apps.add(null);
        List<String> labels = new ArrayList<>();
        labels.add("分享到…");
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("*/*"), 0);
        for (ResolveInfo info : found) {
            String label = String.valueOf(info.loadLabel(activity.getPackageManager()));
            apps.add(new ShareAppInfo(label, info.activityInfo.packageName, info.activityInfo.name));
            labels.add(label);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public ListView getListView() { return listView; }

    public void showDialogAtBottom(int style) {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
