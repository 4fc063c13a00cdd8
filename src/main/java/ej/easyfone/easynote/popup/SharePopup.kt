package ej.easyfone.easynote.popup

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.model.ShareAppInfo

/** Lists the apps that take a shared text; a tap hands the choice to the share listener. */
class SharePopup(context: Context) : BasePopup(context) {
    lateinit var appList: LinearLayout
    lateinit var cancelView: TextView
    private var shareListener: ShareListener? = null
    private var sharePicListener: ShareListener? = null
    private val apps = ArrayList<ShareAppInfo>()

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        appList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        cancelView = TextView(context).apply { text = context.getString(android.R.string.cancel) }
        root.addView(appList); root.addView(cancelView)
        return root
    }

    fun setShareListener(listener: ShareListener) { shareListener = listener }
    fun setSharePicListener(listener: ShareListener) { sharePicListener = listener }

    /** Lists the apps; a picture share goes to the picture listener when one is set. */
    fun initView() {
        loadShareApps()
        sharePicListener?.let { l -> for (i in 0 until appList.childCount) appList.getChildAt(i).setOnClickListener { l.shareTo(apps[i]) } }
    }
    fun setCancelListener(listener: View.OnClickListener) { cancelView.setOnClickListener(listener) }

    /** Fills the list with the apps that accept ACTION_SEND text. */
    fun loadShareApps() {
        appList.removeAllViews()
        apps.clear()
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        for (info in context.packageManager.queryIntentActivities(intent, 0)) {
            val app = ShareAppInfo(info.loadLabel(context.packageManager).toString(),
                info.activityInfo.packageName, info.activityInfo.name)
            apps.add(app)
            appList.addView(TextView(context).apply {
                text = app.appName
                setOnClickListener { shareListener?.shareTo(app) }
            })
        }
    }
}
