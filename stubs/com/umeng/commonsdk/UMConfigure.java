// Stand-in for the Umeng analytics SDK's set-up call (issue 11 owns this stand-in; take its copy on merge).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Analytics are not sent anywhere here; set-up only checks its arguments. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (context == null) throw new IllegalArgumentException("context");
    }
}
