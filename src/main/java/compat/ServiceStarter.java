package compat;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;

/** Starts a service that will run in the foreground (AndroidX's ContextCompat under the name this code calls). */
public final class ServiceStarter {
    public static void startForeground(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
