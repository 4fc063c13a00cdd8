package ej.xnote

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.ScreenListener
import ej.easyjoy.common.newAd.AdListener
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.ActivityMainBinding
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.NoteCheckerFragment
import ej.xnote.ui.easynote.home.NoteRecordFragment
import ej.xnote.ui.easynote.home.drawer.DrawerLeftFragment
import ej.xnote.ui.user.TipsDialogFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActivity {

    /**
     * Re-resolves the user id from the stored token, moves this user's unowned data over to that
     * id, then refreshes the visible screens. The !! on the token means it must only run while a
     * token is stored. All repository work comes first; the UI part is switched to Main at the
     * end.
     */
    private suspend fun resumeSync(loginToken: Ref.ObjectRef<String?>) {
        var needNotify = false
        val token = getUserTokenOf(this)!!
        // A failed lookup gives an empty id. That still counts as a change when it differs from
        // the current id.
        val userId = mViewModel.getUserIdByToken(token) ?: ""
        if (userId != getUserIdOf(this)) {
            needNotify = true
            setUserIdOf(this, userId)
        }
        if (needNotify) {
            // commit() writes synchronously, so the key is stored before the migration below reads
            // records.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("note_user_id_key", getUserIdOf(this)).commit()
            val records = mViewModel.getRecords("")
            for (record in records) {
                // Only records with no owner are claimed. Records that already belong to another
                // user stay as they are.
                if (TextUtils.isEmpty(record.recordUserId)) {
                    record.recordUserId = getUserIdOf(this)
                    mViewModel.updateRecord(record)
                }
            }
            val tags = mViewModel.getTags("")
            for (tag in tags) {
                tag.let {
                    // A tag is copied under the new user only when that user has no tag with the
                    // same id yet. This keeps repeated syncs from adding duplicates.
                    val tmpTag = mViewModel.getTagById(getUserIdOf(this)!!, it.id)
                    if (tmpTag == null) {
                        it.userId = getUserIdOf(this)!!
                        mViewModel.addTag(it)
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            when (val fragment = getCurrentFragment(this@MainActivity)) {
                is NoteRecordFragment -> {
                    fragment.updateUserId(getUserIdOf(this@MainActivity)!!)
                }
                is NoteCheckerFragment -> {
                    fragment.updateUserId(getUserIdOf(this@MainActivity)!!)
                }
            }
            updateWidgetViewOf(this@MainActivity)
            // Unlike the other calls here, this one falls back to an empty id instead of asserting
            // non-null.
            observeRecordsOf(this@MainActivity, getUserIdOf(this@MainActivity) ?: "")
            supportFragmentManager.findFragmentById(R.id.left_fragment)?.let {
                (it as DrawerLeftFragment).notifyData(getUserIdOf(this@MainActivity)!!)
            }
            // loginToken.element must be set by the caller. The user observer asserts it non-null,
            // but the goods observer takes it as is.
            observeUserOf(this@MainActivity, loginToken.element!!)
            observeUserGoodsOf(this@MainActivity, loginToken.element)
        }
    }

    class TipsConfirmListener: TipsDialogFragment.OnConfirmClickListener {
        override fun onClick() {
        }
    }

    class ScreenStateListener: ScreenListener.ScreenEventListener {
        override fun onScreenOn() {
        }
        override fun onHomeClick() {
            // This flag is set only for the home key; screen on and off leave it alone.
            BaseCheckFingerPrintActivity.homeClick = true
        }
        override fun onScreenOff() {
        }

    }

    class DrawerToggleOnClick(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            // Closes the checker picker and clears the search before the drawer toggles, so
            // neither stays over the drawer.
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.binding.mainUserSubscribeEndTipsView.visibility = View.GONE
            // Both tip banners are dismissed in the main view and in the drawer, so they stay in
            // sync.
            activity.tipsDismissed = true
            activity.binding.mainAppUpdateTipsView.visibility = View.GONE
            (activity.supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment).updateSubscribeTipsView(false)
            (activity.supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment).updateAppUpdateTipsView(false)
            activity.clearSearchView2()
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
            } else {
                binding.drawerLayout.openDrawer(Gravity.LEFT)
            }
        }

    }

    class AdCallbackListener: AdListener() {
        override fun adShow() {
        }

        override fun adClick() {
        }

        override fun adClose() {
        }

        override fun adError(error: String) {
        }

    }

    class MoreMenuClickListener(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.clearSearchView2()
            // The more menu is shown only for the two note fragments. Any other fragment ignores
            // the click.
            when (val fragment = getCurrentFragment(activity)) {
                is NoteRecordFragment -> {
                    fragment.showMoreMenu(binding.titleRightButton)
                }
                is NoteCheckerFragment -> {
                    fragment.showMoreMenu(binding.titleRightButton)
                }
            }
        }

    }

    class DrawerToggleClickListener(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            // 隐藏checker选择界面
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.clearSearchView2()
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
            } else {
                binding.drawerLayout.openDrawer(Gravity.LEFT)
            }
        }

    }
}
