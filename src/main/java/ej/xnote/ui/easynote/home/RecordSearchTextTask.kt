/*
 * Builds a keyword-highlighted version of the record text in the caller's coroutine context, then
 * shows it in the activity's record text view on the main thread.
 */
package ej.xnote.ui.easynote.home

import ej.easyjoy.easynote.cn.R
import ej.xnote.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordSearchTextTask(private val activity: RecordActivity, private val recordText: String, private val keyword: String) {

    suspend fun highlight() {
        val spannableString = StringUtils.searchText(recordText, keyword, activity.resources.getColor(R.color.record_edit_search_text_color))
        // Only the view update is switched to Dispatchers.Main, so the caller may run highlight on
        // any dispatcher.
        withContext(Dispatchers.Main) {
            activity.binding.recordTextView.setText(spannableString)
        }
    }

}
