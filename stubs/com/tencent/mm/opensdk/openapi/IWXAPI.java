// Stand-in for the WeChat SDK: the app's link to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The WeChat API level the installed WeChat supports; 0 when there is none to talk to. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
