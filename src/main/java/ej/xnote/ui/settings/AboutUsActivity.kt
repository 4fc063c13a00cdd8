/*
 * Shows the About screen: version and app name, links to the policy pages, web site, customer chat
 * and contact mail, a hidden diagnostics panel, and a button that saves a bundled image into the
 * camera folder. onCreate wires up the views; taps that need network or database work launch on
 * lifecycleScope's IO dispatcher and switch back to Main before touching views. The update flow
 * runs getAppUpdateResult off the main thread, then showAppUpdateDialog, keeping
 * isShowAppUpdateTipsView in step with the update badge. The activity registers with the
 * application in onCreate and unregisters in onDestroy, and both the back key and the title button
 * close it through finish(null, 10006).
 */
package ej.xnote.ui.settings

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.audiofx.AcousticEchoCanceler
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.AppUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.common.CommonUtils
import ej.easyjoy.common.base.BaseUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.db.NoteDatabase
import ej.xnote.manager.GlobalInfoManager
import ej.xnote.manager.QuickSignInManager
import ej.xnote.net.CustomHttpService
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.CustomPermissionUtils
import ej.xnote.utils.Constants
import ej.xnote.vo.AppUpdateResult
import ej.xnote.weight.AppUpdateDialogFragment
import ej.xnote.weight.QQDialogFragment
import ej.xnote.weight.TipsDialogFragment
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import f.c.a.PermissionHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutUsActivity : BaseCheckFingerPrintActivity() {

    /**
     * Declared lateinit and not assigned in this class, so reading it before assignment throws;
     * inside getAppUpdateResult that exception is caught and the check ends as a null result.
     */
    lateinit var customHttpService: CustomHttpService

    // the theme handed on by the starting screen (the base keeps its own mTheme private)
    private val mTheme: String? get() = intent.getStringExtra("theme_key") ?: "gray_theme"

    /**
     * Ends with a separator so savePicture can append a bare file name, for example <external
     * root>/DCIM/Camera/123_lemon.png.
     */
    private var dir =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" + File.separator + "Camera" + File.separator

    /**
     * Mirrors whether the update badge is visible: seeded from the starting intent, set true when
     * a check finds an update, and cleared when none is found or the dialog is confirmed.
     */
    private var isShowAppUpdateTipsView = false

    /**
     * mkdirs also creates missing parent folders; an existing directory is left as is, and mkdirs'
     * result is not checked here.
     */
    private fun checkPathExist(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * execute() is a blocking call, so this must run off the main thread, as the update tap does
     * on Dispatchers.IO; the stored user token is sent, or an empty string when none is saved.
     */
    private fun getAppUpdateResult(): AppUpdateResult? {
        val url = Constants.CompanyServer.URL + "api/product/isUpdateApp"
        return try {
            val body = customHttpService.getUpdateAppInfo(
                url, GlobalInfoManager.instance.getGlobalParams(this),
                PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("note_user_token_key", "")!!
            ).execute().body()
            // A null body makes !! throw, and that falls into the catch below, so any network,
            // parsing or empty-body failure returns null.
            body!!.result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The dialog is non-cancelable and flagged as a required update, so it closes only through the
     * confirm path, which hides the badge, starts the update through BaseUtils and dismisses
     * itself.
     */
    private fun showAppUpdateDialog(appUpdateResult: AppUpdateResult) {
        val appUpdateDialogFragment = AppUpdateDialogFragment()
        appUpdateDialogFragment.isCancelable = false
        appUpdateDialogFragment.setAppUpdateResult(appUpdateResult)
        appUpdateDialogFragment.setMustAppUpdate(true)
        appUpdateDialogFragment.setOnConfirmListener(object : AppUpdateDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                isShowAppUpdateTipsView = false
                val updateTipsView = findViewById<ImageView>(R.id.app_update_tips_view)
                updateTipsView.visibility = View.GONE
                BaseUtils.updateApp(this@AboutUsActivity)
                appUpdateDialogFragment.dismiss()
                // Only an isUpdate value of exactly 1 also stops recording through the
                // application; other values just run the update call.
                if (appUpdateResult.isUpdate == 1) {
                    RecordApplication.get().stopRecord()
                }
            }
        })
        appUpdateDialogFragment.show(supportFragmentManager, "app_update")
    }

    /**
     * Decodes the bundled image, writes it as a PNG under dir with a timestamped name, then
     * broadcasts a media-scanner request so the gallery indexes the new file, and finally shows a
     * toast.
     */
    private fun savePicture() {
        checkPathExist(dir)
        val picPath = dir + System.currentTimeMillis() + "_lemon.png"

        //存入bitmap到目标路径
        var bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.about_us_content_image);
        var fileOutputStream: FileOutputStream? = null;
        try {
            // If the file cannot be opened, FileNotFoundException is caught and the stream stays
            // null; PNG is lossless, so the quality value 100 passed to compress has no effect.
            fileOutputStream = FileOutputStream(picPath)
            //把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            // Safe calls skip flush and close when opening failed; an IOException while closing is
            // only printed.
            try {
                fileOutputStream?.flush()
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        //添加到相册并更新相册
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$picPath")));
        Toast.makeText(this@AboutUsActivity, "成功保存二维码", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as RecordApplication).addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        // Must be read before the badge visibility is set further down in this method.
        isShowAppUpdateTipsView = intent.getBooleanExtra("show_app_update_tips", false)

        // Runs after setContentView because updateViewByTheme looks up save_us_button in the
        // inflated layout.
        updateViewByTheme()

        val appVersion =
            resources.getString(R.string.version) + " " + AppUtils.getVersionName(this)
        findViewById<TextView>(R.id.version_name).text = appVersion
        // This is the locale's country code, not its language, so the check below compares against
        // country values.
        val localeLanguage = resources.configuration.locale.country
        var appName = AppUtils.getAppName(this)
        // The pro suffix is appended only in this one package and only for the four listed country
        // codes; other cases keep the plain app name.
        if (packageName == "ej.easyjoy.easynote.cn") {
            if (localeLanguage == "ZH" || localeLanguage == "CN" || localeLanguage == "TW" || localeLanguage == "HK") {
                appName += resources.getString(R.string.app_pro_end)
            }
        }
        findViewById<TextView>(R.id.app_name).text = appName

        findViewById<FrameLayout>(R.id.title_left_button).setOnClickListener {
            // Same call as the back key in onKeyDown, so both exits end the screen the same way.
            finish(null, 10006)
        }
        findViewById<TextView>(R.id.title_name_view).text = resources.getString(R.string.about_us)
        // Repeated taps on the app image reveal device and user ids
        var testClickCount = 0
        findViewById<ImageView>(R.id.about_us_app_image).setOnClickListener {
            // The counter is read before it is incremented: taps one to four raise it to 4, and
            // the fifth tap sees 4, resets it to 0 and then raises it to 1, so the next reveal
            // comes on the ninth tap.
            if (testClickCount >= 4) {
                // Disabling the image while the lookup runs blocks overlapping launches; it is
                // re-enabled on the main thread once the texts are set.
                findViewById<ImageView>(R.id.about_us_app_image).isClickable = false
                testClickCount = 0
                lifecycleScope.launch(Dispatchers.IO) {
                    var deviceId =
                        PreferenceManager.getDefaultSharedPreferences(this@AboutUsActivity)
                            .getString("DEVICE_ID", "")
                    var userId = "无"
                    val userToken = PreferenceManager.getDefaultSharedPreferences(this@AboutUsActivity).getString(
                        "note_user_token_key",
                        ""
                    )!!
                    // A database query, hence the IO dispatcher; userId keeps its placeholder when
                    // no user matches the token or the user's id is empty.
                    val user = NoteDatabase.get().userDao().getUserByToken(userToken)
                    if (user != null && !TextUtils.isEmpty(user.userId)) {
                        userId = user.userId
                    }

                    // View changes must happen on the main thread, so results are handed back
                    // here.
                    withContext(Dispatchers.Main) {
                        findViewById<TextView>(R.id.device_id_view).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.user_id_view).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.acoustic_echo_canceler_view).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.device_id_view).text = "DEVICE_ID: $deviceId"
                        findViewById<TextView>(R.id.user_id_view).text = "USER_ID: $userId"
                        findViewById<ImageView>(R.id.about_us_app_image).isClickable = true
                        // Reports whether the device supports the echo-cancel audio effect, shown
                        // as a diagnostics line.
                        if (AcousticEchoCanceler.isAvailable()) {
                            findViewById<TextView>(R.id.acoustic_echo_canceler_view).text =
                                "AcousticEchoCanceler：可用"
                        } else {
                            findViewById<TextView>(R.id.acoustic_echo_canceler_view).text =
                                "AcousticEchoCanceler：不可用"
                        }
                    }
                }
            }
            testClickCount++
        }
        findViewById<TextView>(R.id.device_id_view).setOnClickListener {
            // Takes the part after the prefix that the reveal code wrote into this view, so only
            // the id itself is copied.
            val deviceId = findViewById<TextView>(R.id.device_id_view).text.toString()
                .split("DEVICE_ID: ")[1]
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("HSFAppDemoClip", deviceId))
            Toast.makeText(this, "已复制DEVICE_ID", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.user_id_view).setOnClickListener {
            val userId = findViewById<TextView>(R.id.user_id_view).text.toString()
                .split("USER_ID: ")[1]
            // The placeholder means no user was found, so there is nothing to copy.
            if (userId == "无") {
                return@setOnClickListener
            }
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("HSFAppDemoClip", userId))
            Toast.makeText(this, "已复制USER_ID", Toast.LENGTH_SHORT).show()
        }

        findViewById<LinearLayout>(R.id.contact_us).setOnClickListener {
            AppUtils.sendEmail(this, resources.getString(R.string.about_us_email))
        }

        // Restores the badge state passed by the starting screen.
        if (isShowAppUpdateTipsView) {
            findViewById<ImageView>(R.id.app_update_tips_view).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.app_update_tips_view).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.update_app_group).setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // Network call kept on the IO dispatcher; the result is applied on Main below.
                val appUpdateResult = getAppUpdateResult()
                withContext(Dispatchers.Main) {
                    // An update is shown only when a version is present and isUpdate is at least
                    // 0; a null result, a missing version or -1 all lead to the up-to-date toast
                    // and a hidden badge.
                    if (appUpdateResult?.version != null && appUpdateResult.isUpdate > -1) {
                        showAppUpdateDialog(appUpdateResult)
                        findViewById<ImageView>(R.id.app_update_tips_view).visibility = View.VISIBLE
                        isShowAppUpdateTipsView = true
                    } else {
                        Toast.makeText(
                            this@AboutUsActivity,
                            "当前安装的已经是最新版本啦！",
                            Toast.LENGTH_LONG
                        ).show()
                        findViewById<ImageView>(R.id.app_update_tips_view).visibility = View.GONE
                        isShowAppUpdateTipsView = false
                    }
                }
            }
        }

        findViewById<LinearLayout>(R.id.privacy_policy).setOnClickListener {
            // The current theme is passed on so the policy screen can match it; 10007 and 10015
            // are the request codes used for these two screens.
            startActivityForResult(
                Intent(this, PrivacyActivity::class.java).apply {
                    putExtra("theme_key", mTheme)
                }, 10007
            )
        }
        findViewById<LinearLayout>(R.id.user_agreement).setOnClickListener {
            startActivityForResult(
                Intent(this, UserAgreementActivity::class.java).apply {
                    putExtra("theme_key", mTheme)
                }, 10015
            )
        }
        findViewById<LinearLayout>(R.id.our_web_view).setOnClickListener {
            val uri = Uri.parse("https://vendor-site.example/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.go_qq_view).setOnClickListener {
            val qqDialogFragment = QQDialogFragment()
            // The !! cannot fail here because the mTheme getter falls back to a default when the
            // extra is missing.
            qqDialogFragment.setTheme(mTheme!!)
            qqDialogFragment.show(supportFragmentManager, "qq")
        }
        findViewById<TextView>(R.id.beian_button).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies this button's own displayed text before opening the public registry site in a
            // browser.
            cmb.setPrimaryClip(
                ClipData.newPlainText(
                    "HSFAppDemoClip",
                    findViewById<TextView>(R.id.beian_button).text.toString()
                )
            )
            Toast.makeText(this, "已复制备案号", Toast.LENGTH_SHORT).show()

            val uri = Uri.parse("https://beian.miit.gov.cn/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.online_our_view).setOnClickListener {
            val tipsDialogFragment = TipsDialogFragment()
            tipsDialogFragment.setTitle("在线客服")
            tipsDialogFragment.setMessage("将打开微信跳转在线客服界面，请确认。")
            tipsDialogFragment.setCancelText("取消")
            tipsDialogFragment.setConfirmText("确认")
            tipsDialogFragment.setOnConfirmListener(object : TipsDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    // The chat request is sent only when the installed app's supported API level
                    // reaches this threshold; otherwise confirming does nothing.
                    if (QuickSignInManager.wxApi!!.wxAppSupportAPI >= 671090490) {
                        val req = WXOpenCustomerServiceChat.Req()
                        req.corpId = "YOUR_CORP_ID"
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                        QuickSignInManager.wxApi!!.sendReq(req)
                    }
                }
            })
            tipsDialogFragment.show(supportFragmentManager, "our_online")
        }

        // The image is chosen at runtime by CommonUtils instead of being fixed in the layout.
        findViewById<ImageView>(R.id.about_us_app_image).setImageResource(
            CommonUtils.getAboutImageResource(
                this
            )
        )

        findViewById<FrameLayout>(R.id.save_us_button).setOnClickListener {
            val storagePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // If write permission is missing, CustomPermissionUtils asks for it and calls
            // savePicture from its confirm callback; otherwise the picture is saved straight away.
            if (!PermissionHelper.hasPermissions(this, *storagePermission)) {
                CustomPermissionUtils.checkPermissions(
                    this,
                    storagePermission,
                    object : CustomPermissionUtils.OnPermissionConfirm {
                        override fun onConfirm() {
                            savePicture()
                        }
                    }
                )
            } else {
                savePicture()
            }
        }
        findViewById<ImageView>(R.id.about_us_image_view).setOnClickListener {
            // Forwards the tap to the save button so both views go through the same permission
            // check.
            findViewById<FrameLayout>(R.id.save_us_button).performClick()
        }
    }

    override fun onDestroy() {
        (application as RecordApplication).removeActivity(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The back key is consumed by returning true, so the default back handling does not
            // also run.
            KeyEvent.KEYCODE_BACK -> {
                finish(null, 10006)
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Overrides the base theme hook and is also called from onCreate; only the save button's
     * background follows the theme.
     */
    override fun updateViewByTheme() {
        findViewById<FrameLayout>(R.id.save_us_button).setBackgroundResource(
            ThemeUtils.getButtonBackground(mTheme)
        )
    }
}
