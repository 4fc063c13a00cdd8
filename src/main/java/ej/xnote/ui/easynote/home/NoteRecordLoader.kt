/*
 * Sets up a note screen's theme and user, then styles its views to match. The theme and user id
 * come first from intent extras. When isGetData is true, the user is looked up by the stored token
 * and the theme by that user's THEME_STYLE setting; each lookup replaces the earlier value only if
 * it succeeds. All view work then runs on the main thread: theme-based backgrounds and icons are
 * applied, initView is called, and the recycler-bin flag from the intent locks and re-skins the
 * bottom bar buttons.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoteRecordLoader (
    private val activity: NoteRecordActivity,
    private val isGetData: Boolean
){
    suspend operator fun invoke() {
        val intentTheme = activity.intent.getStringExtra("theme_key")
        // An empty or missing extra keeps the activity's current mTheme.
        if (!TextUtils.isEmpty(intentTheme)) {
            activity.mTheme = intentTheme!!
        }

        activity.intent.getStringExtra("note_user_id_key")?.let {
            activity.userId = it
        }

        if (isGetData) {
            try {
                // A missing token falls back to an empty string. A null user makes the !! throw,
                // and the empty catch swallows it, so userId keeps the intent value.
                val user = activity.homeViewModel.getUserByToken(PreferenceManager.getDefaultSharedPreferences(activity).getString("note_user_token_key", "")!!)
                activity.userId = user?.userId!!
            } catch (e: Exception) {
            }

            try {
                // A missing setting or a null value throws the same way and leaves mTheme
                // unchanged.
                activity.mTheme = activity.homeViewModel.getSettingByKey(activity.userId, "THEME_STYLE")?.value!!
            } catch (e: Exception) {
            }

        }

        withContext(Dispatchers.Main) {
            activity.updateViewByTheme(activity.mTheme)

            activity.findViewById<FrameLayout>(R.id.root_layout).setBackgroundResource(ThemeUtils.getRootBackground(activity.mTheme))

            StatusBarUtils.setStatusBarColor(
                activity,
                ThemeUtils.getTitleBarBackground(activity.mTheme)
            )
            activity.findViewById<LinearLayout>(R.id.title_bar).setBackgroundResource(ThemeUtils.getTitleBarBackground(activity.mTheme))
            activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setLeftBtnIcon(ThemeUtils.getLeftBtnIcon(activity.mTheme))
            activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setRightBtnIcon(ThemeUtils.getRightBtnIcon(activity.mTheme))
            activity.findViewById<ImageView>(R.id.left_icon_view).setImageResource(ThemeUtils.getLeftIconRes(activity.mTheme))
            activity.findViewById<TextView>(R.id.title_name_view).setTextColor(activity.resources.getColor(ThemeUtils.getTitleTextColor(activity.mTheme)))
            activity.findViewById<ImageView>(R.id.right_icon_view).setImageResource(ThemeUtils.getRightIconRes(activity.mTheme))
            // initView runs only after mTheme is settled and the themed views are styled.
            activity.initView()

            // The flag is reset first, so a null intent leaves it false rather than keeping an
            // earlier value.
            activity.isRecyclerBinShow = false
            activity.intent?.getBooleanExtra("is_recycler_bin_show", false)?.let {
                activity.isRecyclerBinShow = it
            }

            if (activity.isRecyclerBinShow) {
                activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setLeftBtnClickable(false)
                activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setRightBtnClickable(false)
                // These recycler-bin icons overwrite the normal bottom bar icons set above.
                activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setLeftBtnIcon(ThemeUtils.getRecyclerBinLeftBtnIcon(activity.mTheme))
                activity.findViewById<CommonBottomView>(R.id.common_bottom_bar).setRightBtnIcon(ThemeUtils.getRecyclerBinRightBtnIcon(activity.mTheme))
            }
        }



    }
}

/** The screen's theme/user set-up as NoteRecordActivity calls it. */
suspend fun loadNote(activity: NoteRecordActivity, isGetData: Boolean) = NoteRecordLoader(activity, isGetData)()
