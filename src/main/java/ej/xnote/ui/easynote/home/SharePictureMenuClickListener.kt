/*
 * Handles the share-as-picture menu choice. It closes the menu popup and builds a timestamped PNG
 * path in the picture directory. In a background coroutine it looks up the user by the stored
 * token and renders the picture with that user's nickname and head image. Back on the main thread,
 * it opens SharePictureActivity with the path, or shows a failure toast.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SharePictureMenuClickListener(val activity: NewCheckListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        //选择生成图片分享时
        activity.textNoteMenuPopup!!.dismissDialog()
        NoteUtils.makeDir(PathUtils.PICTURE_DIR)

        val picPath = "${PathUtils.PICTURE_DIR}easynote${DateUtils.getTimeStamp()}.png"
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // The token preference defaults to an empty string when it is unset.
            val user = activity.homeViewModel.getUserByToken(PreferenceManager.getDefaultSharedPreferences(activity).getString("note_user_token_key",
                    "")!!)
            val userName = user?.nickname
            val userHeadImagePath = user?.headImg
            // A null or empty head image path means the picture is made without a head image file.
            val userHeadImageFile = if (!TextUtils.isEmpty(userHeadImagePath)) {
                activity.getUserHeadImageFile(userHeadImagePath!!)
            } else {
                null
            }
            val fSavePictureSuccess = activity.createPicture(picPath, userName, userHeadImageFile)
            // Starting the activity and showing the toast are done back on the main thread.
            withContext(Dispatchers.Main) {
                if (fSavePictureSuccess) {
                    if (!TextUtils.isEmpty(picPath)) {
                        val intent = Intent(activity, SharePictureActivity::class.java)
                        intent.putExtra("theme_key", activity.mTheme)
                        intent.putExtra("share_picture_path", picPath)
                        activity.startActivityForResult(intent, 10018)
                    }
                } else {
                    activity.showTopToast("图片生成失败", 0)
                }
            }
        }
    }
}
