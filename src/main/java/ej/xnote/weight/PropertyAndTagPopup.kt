package ej.xnote.weight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.popup.BasePopup

/**
 * The record menu of a note in view mode. Codes: 0 details, 1 tag, 2 rename, 3 default order, 4 by
 * content, 5 by create time, 6 by checked time, 7 save as, 9 reminder, 10 widget, 13 delete. The
 * sort-direction item flips sortDown for codes 4 to 6.
 */
class PropertyAndTagPopup(context: Context) : BasePopup(context) {
    interface MenuClickCallback {
        fun clickType(type: Int)
    }

    var sortDown = true
    private var callback: MenuClickCallback? = null
    private lateinit var items: HashMap<Int, TextView>
    lateinit var sortDirectionView: TextView
    lateinit var widgetTipsImageView: ImageView
    lateinit var calendarRemindTipsImageView: ImageView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        items = HashMap()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        val names = linkedMapOf(0 to "资料", 1 to "标签", 2 to "重命名", 3 to "默认排序", 4 to "按内容排序",
            5 to "按创建时间排序", 6 to "按完成时间排序", 7 to "另存为", 9 to "日历提醒", 10 to "桌面小部件", 13 to "删除")
        for ((code, name) in names) {
            val item = TextView(context).apply { text = name; setOnClickListener { dismissDialog(); callback?.clickType(code) } }
            if (code in 3..7 || code == 9 || code == 10 || code == 13) item.visibility = View.GONE
            items[code] = item
            root.addView(item)
        }
        sortDirectionView = TextView(context).apply {
            text = "降序"; visibility = View.GONE
            setOnClickListener { sortDown = !sortDown; text = if (sortDown) "降序" else "升序" }
        }
        root.addView(sortDirectionView)
        widgetTipsImageView = ImageView(context).apply { visibility = View.GONE }
        calendarRemindTipsImageView = ImageView(context).apply { visibility = View.GONE }
        root.addView(widgetTipsImageView); root.addView(calendarRemindTipsImageView)
        return root
    }

    fun getItemView(code: Int): TextView? = items[code]
    fun setMenuClickCallback(c: MenuClickCallback) { callback = c }
    fun setSortViewVisible(b: Boolean) {
        val v = if (b) View.VISIBLE else View.GONE
        for (code in 3..6) items[code]!!.visibility = v
        sortDirectionView.visibility = v
    }
    fun setSaveAsViewVisible(b: Boolean) { items[7]!!.visibility = if (b) View.VISIBLE else View.GONE }
    fun setCalendarRemindViewVisible() { items[9]!!.visibility = View.VISIBLE }
    fun setWidgetViewVisible() { items[10]!!.visibility = View.VISIBLE }
    fun setDeleteViewVisible(v: Int) { items[13]!!.visibility = v }
    fun setWidgetTipsImageViewVisible(v: Int) { widgetTipsImageView.visibility = v }
    fun setCalendarRemindTipsImageViewVisible(v: Int) { calendarRemindTipsImageView.visibility = v }
    fun setTagText(tag: String?) { items[1]!!.text = if (tag.isNullOrEmpty()) "标签" else "标签：$tag" }
}
