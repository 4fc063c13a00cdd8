/*
 * Fetches the tag list for the fragment's user, passes it to the popup, then switches to the main
 * thread to show it.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import ej.xnote.weight.RecordTagChoosePopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 标签选择弹窗数据加载器：拉取标签列表，切回主线程展示弹窗。
 */
class TagPopupLoader(
    private val fragment: NoteCheckerFragment,
    private val popup: RecordTagChoosePopup,
    private val view: View
) {
    suspend fun load() {
        // 加载当前用户的标签列表
        val tags = fragment.homeViewModel.getTags(fragment.userId!!)
        popup.setData(tags)
        // Showing the popup touches views, so it must run on the main thread.
        withContext(Dispatchers.Main) {
            TagPopupShower(popup, view).show()
        }
    }
}
