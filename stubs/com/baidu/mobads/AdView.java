// Stand-in for Baidu Mobads' AdView (only its app id setter is used).
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    public static void setAppSid(Context context, String appSid) {
    }
}
