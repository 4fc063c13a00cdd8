/*
 * Binds home-list records to rows inflated from main_record_item. The owner replaces records or
 * showContent and then calls notifyDataSetChanged itself, because the adapter notifies nothing on
 * its own. Taps and long presses are passed back through the two constructor lambdas together with
 * the bound record. A long press also passes the row view to serve as the menu anchor.
 */
package ej.xnote.ui.easynote.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record

/** Rows of the home list: title (pinned ones flagged), date and time, and the text if shown. */
class NoteRecordAdapter(
    private val onClick: (Record) -> Unit,
    private val onLongClick: (Record, View) -> Unit
) : RecyclerView.Adapter<NoteRecordAdapter.Holder>() {
    /**
     * The list is read on every bind, and replacing it does not refresh the rows by itself.
     */
    var records: List<Record> = emptyList()
    var showContent = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.record_title_view)
        val time: TextView = view.findViewById(R.id.record_time_view)
        val content: TextView = view.findViewById(R.id.record_content_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.main_record_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = records[position]
        // A record with top 1 gets the pin flag text in front of its title. A null title shows
        // only the flag.
        val flag = if (record.top == 1) holder.itemView.context.getString(R.string.home_top_flag) else ""
        holder.title.text = flag + (record.title ?: "")
        // A missing date or time becomes empty and trim drops the leftover space, so a record with
        // no time shows just its date.
        holder.time.text = "${record.date ?: ""} ${record.time ?: ""}".trim()
        holder.content.text = record.textContent ?: ""
        // Content is shown only when the switch is on and the text is non-empty.
        holder.content.visibility = if (showContent && !record.textContent.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(record) }
        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener { onLongClick(record, it); true }
    }

    override fun getItemCount() = records.size
}
