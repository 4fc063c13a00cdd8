package ej.easyfone.easynote.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ej.easyjoy.easynote.R;

/** Told by the launcher that a shortcut was pinned (ShortcutUtils): says so. */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, context.getString(R.string.share), Toast.LENGTH_SHORT).show();
    }
}
