package ej.xnote.manager

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import ej.xnote.RecordApplication

/** WeChat sign-in and customer service: the app's WeChat API. */
object QuickSignInManager {
    const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * Made on first access from the application context, then shared by every caller.
     */
    val wxApi: IWXAPI? by lazy { WXAPIFactory.createWXAPI(RecordApplication.getAppContext(), WX_APP_ID, true) }
}
