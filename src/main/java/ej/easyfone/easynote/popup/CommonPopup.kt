package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A small menu popup of a list screen. */
class CommonPopup(context: Context) : BasePopup(context) {
    lateinit var itemLayout: LinearLayout
    private lateinit var items: HashMap<Int, TextView>
    private var itemId = 0
    fun setItemId(id: Int) { itemId = id }

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        items = HashMap()
        itemLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        return itemLayout
    }

    /** Adds the item, or replaces its text and action, and shows it. */
    fun addItem(key: Int, text: String, listener: View.OnClickListener) {
        val item = items.getOrPut(key) { TextView(context).also { itemLayout.addView(it) } }
        item.text = text
        item.visibility = View.VISIBLE
        item.setOnClickListener(listener)
    }

    fun getItem(key: Int): TextView? = items[key]
    fun setItemVisibility(key: Int, visibility: Int) { items[key]?.visibility = visibility }

    /** Shows the menu at the touch point, kept inside maxX/maxY. */
    fun commonShowPopup(x: Int, y: Int, maxX: Int, maxY: Int) =
        showDialog(Math.min(x, Math.max(0, maxX - width)), Math.min(y, Math.max(0, maxY - height)), 0)

    // the older screens' slots 1 to 6 of one item (its id)
    fun getItemId() = itemId
    fun setBtnTextClickListener(slot: Int, label: String, l: View.OnClickListener) = addItem(slot, label, l)
    fun setBtnVisible(slot: Int, visibility: Int) = setItemVisibility(slot, visibility)
}
