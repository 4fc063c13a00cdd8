package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The batch actions on marked items: tag them or delete them. */
class BatchPopup(context: Context) : BasePopup(context) {
    lateinit var tagView: TextView
    lateinit var deleteView: TextView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        tagView = TextView(context).apply { text = "标签" }
        deleteView = TextView(context).apply { text = "删除" }
        root.addView(tagView); root.addView(deleteView)
        return root
    }

    fun setOnTagClickListener(l: View.OnClickListener) = tagView.setOnClickListener(l)
    fun setOnDeleteClickListener(l: View.OnClickListener) = deleteView.setOnClickListener(l)
}
