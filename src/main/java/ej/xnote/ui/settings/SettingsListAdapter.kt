/*
 * Shows a list of items of any type. Each row has a name from the name function and two buttons
 * labelled by the string resources first and second, which call onFirst or onSecond with that
 * row's item.
 */
package ej.xnote.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R

/** Rows of a name with two actions (tags: rename, delete; recycle bin: restore, delete for good). */
class SettingsListAdapter<T>(
    private val first: Int, private val second: Int, private val name: (T) -> String?,
    private val onFirst: (T) -> Unit, private val onSecond: (T) -> Unit
) : RecyclerView.Adapter<SettingsListAdapter.Holder>() {
    var items: List<T> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.settings_list_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        // A null name shows an empty text.
        view.findViewById<TextView>(R.id.settings_item_name).text = name(item)
        // Lookups by id run on every bind, since the holder keeps no views.
        view.findViewById<TextView>(R.id.settings_item_first_button).apply { setText(first); setOnClickListener { onFirst(item) } }
        view.findViewById<TextView>(R.id.settings_item_second_button).apply { setText(second); setOnClickListener { onSecond(item) } }
    }
}
