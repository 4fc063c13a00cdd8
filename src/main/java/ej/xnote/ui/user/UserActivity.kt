/*
 * Shows the account page. From the stored token it asks HomeViewModel whether the user is signed
 * in, fetches the user and refreshes their goods, then fills the name, account and membership
 * views, all in one coroutine.
 */
package ej.xnote.ui.user

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.HomeViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The account: who is signed in (asked of the account server by the stored token) and the membership state; back returns 10000. */
class UserActivity : BaseCheckFingerPrintActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        val homeViewModel = ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
        findViewById<TextView>(R.id.title_name_view).setText(R.string.settings_user_title)
        // The title button and the back key both return 10000.
        findViewById<View>(R.id.title_left_button).setOnClickListener { finish(null, 10000) }
        val token = PreferenceManager.getDefaultSharedPreferences(this).getString("note_user_token_key", "") ?: ""
        lifecycleScope.launch {
            // Signed in needs a non-empty token and a user id for it.
            val signedIn = token.isNotEmpty() && homeViewModel.getUserIdByToken(token) != null
            val user = if (signedIn) homeViewModel.getUserByToken(token) else null
            // Refreshed before the goods are read below.
            if (signedIn) homeViewModel.refreshUserGoods(token)
            // Fixed-width fields from year down make string order match time order, if end times
            // use this same format. A missing end time becomes an empty string, which sorts below
            // any now, so it is not a membership.
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            // a member has bought goods type 8 that is active and not yet ended
            val vip = signedIn && homeViewModel.getUserGoodsByToken(token)
                .any { it.goodsTypeId == 8 && it.status == 1 && (it.effictEndTime ?: "") >= now }
            // Signed out shows the signed-out text and an empty account.
            findViewById<TextView>(R.id.user_name_view).text = user?.nickname ?: getString(R.string.settings_user_signed_out)
            findViewById<TextView>(R.id.user_account_view).text = user?.account ?: ""
            findViewById<TextView>(R.id.user_vip_view).setText(if (vip) R.string.settings_user_vip else R.string.settings_user_not_vip)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(null, 10000)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
