package ej.xnote.ui.easynote.home

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import android.widget.RemoteViews
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import kotlin.concurrent.thread

/**
 * Home-screen widget of the current user's records whose widgetState has [bit] (0x01 text, 0x10 checklist,
 * 0x100 voice; the old values 2 and 3 stand for 0x10 and 0x100). The screens ask for a refresh with the
 * broadcast "easynote_(pro_)action_<kind>_widget_update".
 */
abstract class RecordsWidgetProvider(private val bit: Int, private val kind: String) : AppWidgetProvider() {
    /** The provider's static mTextRecords. */
    abstract var records: List<Record>

    abstract fun views(context: Context): RemoteViews

    override fun onReceive(context: Context, intent: Intent) {
        // The base class turns the system's widget broadcasts into onUpdate and its siblings.
        super.onReceive(context, intent)
        if (intent.action == "easynote_action_${kind}_widget_update" || intent.action == "easynote_pro_action_${kind}_widget_update") {
            update(context)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) = update(context)

    private fun update(context: Context) {
        // goAsync keeps the broadcast alive while the database is read on another thread. finish
        // must be called on every path.
        val result = goAsync()
        // With no user id stored, the empty id is queried.
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString("note_user_id_key", "") ?: ""
        thread {
            val list = NoteDatabase.get(context).recordDao().getRecordByWidgetStates(userId).filter {
                // The old values 2 and 3 are mapped first. After that a state holding several
                // bits, such as 0x101, shows in both the text and voice widgets.
                val state = when (it.widgetState) { 2 -> 0x10; 3 -> 0x100; else -> it.widgetState }
                state and bit != 0
            }
            // records, the views and finish all run on the main thread, after the query.
            Handler(Looper.getMainLooper()).post {
                // An empty list that stays empty is not pushed to the service: its factory answers an
                // empty list with another update broadcast.
                val changed = list.isNotEmpty() || records.isNotEmpty()
                records = list
                val manager = AppWidgetManager.getInstance(context)
                // javaClass is the concrete subclass, so each kind updates only its own widgets.
                val ids = manager.getAppWidgetIds(ComponentName(context, javaClass))
                manager.updateAppWidget(ids, views(context))
                if (changed) manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list_view)
                result?.finish()
            }
        }
    }

    /** A list served by [service]; a tapped row opens its note in NoteRecordActivity. */
    protected fun serviceViews(context: Context, service: Class<*>): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_text_layout)
        views.setRemoteAdapter(R.id.widget_list_view, Intent(context, service))
        val open = Intent().setClassName(context, "ej.xnote.ui.easynote.home.NoteRecordActivity")
        // The template must be mutable so each row's fill-in intent can be merged into it.
        views.setPendingIntentTemplate(R.id.widget_list_view, PendingIntent.getActivity(context, 0,
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        return views
    }

    /** One row per record with its title; a tap opens [open] of the record. */
    protected fun rowViews(context: Context, open: (Record) -> Intent): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_record_layout)
        // Rows are cleared first so that an update does not add them again.
        views.removeAllViews(R.id.widget_list_view)
        for (record in records) {
            val row = RemoteViews(context.packageName, R.layout.record_weight_text_adapter_layout)
            row.setTextViewText(R.id.textContentAdapter, record.title)
            val intent = open(record).putExtra("note_user_id_key", record.recordUserId)
                .putExtra("is_widget_to_main", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The record id keeps each row's PendingIntent apart. Intents that differ only in
            // extras would otherwise share one, with FLAG_UPDATE_CURRENT overwriting its extras.
            // Records without an id all share request code 0.
            row.setOnClickPendingIntent(R.id.textContentAdapter, PendingIntent.getActivity(context, record.id ?: 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            views.addView(R.id.widget_list_view, row)
        }
        return views
    }
}
