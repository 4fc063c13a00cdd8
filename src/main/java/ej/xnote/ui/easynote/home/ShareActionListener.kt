/*
 * Shares the check list as an image. When a share target is picked, an IO coroutine looks up the
 * user matching the stored token and loads their head image if one exists. It then renders a PNG
 * with createPicture. Back on the main thread, it either passes the file to ImageUtils.shareImage
 * or shows a failure toast, and it dismisses the share popup on either path.
 */
package ej.xnote.ui.easynote.home

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShareActionListener(private val activity: NewCheckListActivity) : ShareListener {

    override fun shareTo(shareAppInfo: ShareAppInfo?) {
        val textPaint = TextPaint().apply {
            color = Color.BLACK
        }


        activity.lifecycleScope.launch(Dispatchers.IO) {
            val homeViewModel = activity.homeViewModel
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // Because a default is given, a missing token key yields an empty string rather than
            // null.
            val userToken = preferences.getString("note_user_token_key", "")
            val user = homeViewModel.getUserByToken(userToken!!)
            // If no user is found, both nickname and headImg are null, so createPicture receives
            // null for both.
            val nickName: String? = user?.nickname
            val headImg = user?.headImg
            // The head image is fetched only when headImg is non-empty. A null or empty value
            // gives a null bitmap.
            val bitmap: Bitmap? = if (!TextUtils.isEmpty(headImg)) {
                activity.getUserHeadImageFile(headImg!!)
            } else {
                null
            }
            // The same name, PathUtils.imageFileName plus .png, is written here and shared below,
            // so the two names must stay in step.
            val isCreate = activity.createPicture(PathUtils.imageFileName + ".png", nickName, bitmap)
            withContext(Dispatchers.Main) {
                if (isCreate) {
                    ImageUtils.shareImage(
                        activity,
                        PathUtils.imageFileName + ".png",
                        shareAppInfo
                    )
                } else {
                    activity.showTopToast("生成图片失败", Toast.LENGTH_SHORT)
                }
                // The popup is dismissed on both paths, after the share or the toast.
                activity.sharePopup!!.dismissDialog()

            }

        }
    }
}
