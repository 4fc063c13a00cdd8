/*
 * Shows a text page whose asset, title and back result code are open values, so a subclass changes
 * the page by overriding them.
 */
package ej.xnote.ui.settings

import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity

/** The privacy policy, read from its asset; back returns 10007 to the about page. */
open class PrivacyActivity : BaseCheckFingerPrintActivity() {
    /**
     * Read in onCreate, after construction, so overrides take effect.
     */
    open val assetName = "settings_privacy_policy.txt"
    open val titleRes = R.string.settings_privacy_title
    open val backResultCode = 10007

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_text_page)
        findViewById<TextView>(R.id.title_name_view).setText(titleRes)
        // Both the title button and the back key finish with backResultCode.
        findViewById<FrameLayout>(R.id.title_left_button).setOnClickListener { finish(null, backResultCode) }
        // Reads the whole asset as UTF-8; assets.open throws if the asset is missing.
        findViewById<TextView>(R.id.settings_page_text).text = assets.open(assetName).use { String(it.readBytes(), Charsets.UTF_8) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(null, backResultCode)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
