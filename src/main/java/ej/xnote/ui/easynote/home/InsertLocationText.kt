/*
 * Fetches location text on the calling dispatcher, then on the main thread inserts it through
 * SoftInputUtils into the title field if that has focus, otherwise into the body's edit text.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.SoftInputUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordActivity.insertLocationText() {
    val locationText = getLocationText()
    withContext(Dispatchers.Main) {
        if (binding.recordTitleView.isFocused) {
            SoftInputUtils.showSoftInput(
                this@insertLocationText,
                locationText,
                binding.recordTitleView
            )
        } else {
            SoftInputUtils.showSoftInput(
                this@insertLocationText,
                locationText,
                binding.recordTextView.editText
            )
        }
    }
}
