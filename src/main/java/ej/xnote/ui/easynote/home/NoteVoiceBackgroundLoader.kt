/*
 * Reads the user's `BACKGROUND_PATH` setting, loads that path as a bitmap into the activity's
 * `backgroundBp` field, and shows it in the background image view on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.widget.ImageView
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NoteVoiceBackgroundLoader(private val activity: NoteVoiceActivity) {
    suspend fun run() {
        val setting =
            activity.homeViewModel.getSettingByKey(activity.userId, "BACKGROUND_PATH")
        if (setting != null) {
            activity.backgroundBp = NoteUtils.loadBitmap(activity, setting.value)
            // If there is no setting or the bitmap fails to load, the view is not touched and
            // keeps its current image.
            if (activity.backgroundBp != null) {
                withContext(Dispatchers.Main) {
                    activity.findViewById<ImageView>(
                        R.id.background_image_view
                    ).setImageBitmap(activity.backgroundBp)
                }
            }
        }
    }
}
