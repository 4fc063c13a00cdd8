package ej.xnote.weight

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import ej.easyfone.easynote.popup.BasePopup

/** Lets the user pick a tag for a note. */
class MainTagMenuPopup(context: Context) : BasePopup(context) {
    interface MenuClickCallback {
        fun clickType(tagModel: MainTagsMenuAdapter.TagModel)
    }

    lateinit var listView: ListView
    private var callback: MenuClickCallback? = null
    private var tags: List<MainTagsMenuAdapter.TagModel> = emptyList()

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        listView = ListView(context).apply { setBackgroundColor(-1) }
        listView.setOnItemClickListener { _, _, position, _ -> callback?.clickType(tags[position]) }
        return listView
    }

    fun setMenuClickCallback(c: MenuClickCallback) { callback = c }
    fun setTheme(theme: String?) {}
    fun setTags(list: List<MainTagsMenuAdapter.TagModel>) {
        tags = list
        listView.adapter = MainTagsMenuAdapter(list)
    }

    /** Shows the menu with its right edge at x, top at y. */
    fun showDialog(x: Int, y: Int) = showDialog(Math.max(0, x - width), y, 0)
}
