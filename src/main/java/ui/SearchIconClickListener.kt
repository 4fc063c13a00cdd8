package ui

import android.view.View
import bindings.FileManagerListBinding
import ej.easyjoy.easynote.cn.FileManagerListActivity

/** Shows the search bar, or hides it and clears its text (which lists the whole folder again). kind: merged-listener selector (0 here). */
class SearchIconClickListener(
    private val binding: FileManagerListBinding,
    private val kind: Int,
    private val activity: FileManagerListActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (binding.searchView.visibility == View.VISIBLE) {
            // Cleared before hiding, so a reopened bar starts empty; the text change also searches
            // with an empty keyword.
            binding.searchView.setSearchText("")
            binding.searchView.visibility = View.GONE
        } else {
            binding.searchView.visibility = View.VISIBLE
            // Focus goes to the field so typing can start at once.
            binding.searchView.searchEdit.requestFocus()
        }
    }
}
