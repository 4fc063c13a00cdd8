/*
 * Robolectric tests for the home-screen widgets. Records go into NoteDatabase, widgets are created
 * through the shadow AppWidgetManager, and waitFor polls until the providers have filled their
 * views or their static record lists. Each tap on a row is then checked through the next activity
 * the application started, by its class and its Record extra. The text widgets get their rows only
 * from their RemoteViewsService factory, so the first test hands that factory to the widget's
 * ListView itself.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))


    /**
     * Runs every insert on one worker thread and joins it, so all rows exist before a widget is
     * created and reads them.
     */
    private fun store(vararg records: Record) = thread { records.forEach { NoteDatabase.get(app).recordDao().insert(it) } }.join()

    /**
     * Builds a record owned by user id "" with deleteState 0 and textContent "<title> text", which
     * is the text the text widget's rows are matched against.
     */
    private fun record(title: String, type: Int, widgetState: Int, fileName: String? = null) = Record().apply {
        this.title = title; noteType = type; textContent = "$title text"; this.widgetState = widgetState
        this.fileName = fileName; recordUserId = ""; deleteState = 0
    }

    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun textWidgetListsItsNotesThroughTheServiceAndATapOpensTheNote() {
        // Of these four records, the test expects exactly two, a and b, on the text widget; c has
        // widgetState 0 and list has noteType 3.
        store(record("a", 1, 0x01), record("b", 1, 0x111), record("c", 1, 0), record("list", 3, 0x10))
        val id = widgets.createWidget(TextWidgetProvider::class.java, R.layout.widget_text_layout)
        // This is polled because the provider's list need not be filled yet when createWidget
        // returns.
        waitFor { TextWidgetProvider.mTextRecords.size == 2 }

        // The factory is built straight from the service, and onCreate must run before count or
        // getViewAt, in the order a launcher would call them.
        val factory = Robolectric.setupService(TextWidgetService::class.java).onGetViewFactory(Intent())
        factory.onCreate()
        val list = widgets.getViewFor(id) as ListView
        list.adapter = object : BaseAdapter() {  // the launcher's part: rows from the factory
            override fun getCount() = factory.count
            override fun getItem(position: Int) = position
            override fun getItemId(position: Int) = factory.getItemId(position)
            // RemoteViews honours a row's fill-in click intent only on a view flagged as a
            // collection child, so without the flag the tap below would start nothing.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                factory.getViewAt(position)!!.also { it.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, parent)
        }
        // Measuring and laying out makes the ListView ask the adapter for its visible rows; 500 by
        // 1000 leaves room for both.
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(setOf("a text", "b text"), rows.toSet())

        // The click goes through the item-click handling the widget set on the list, for the row
        // at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1)
        val intent = opened()
        assertEquals("ej.xnote.ui.easynote.home.NoteRecordActivity", intent.component!!.className)
        // The Record extra's text must equal the tapped row's text, which ties the intent to that
        // row and not just to any note.
        assertEquals(rows[1], intent.getParcelableExtra<Record>("note_record_key")!!.textContent)
        assertTrue(intent.getBooleanExtra("is_widget_to_main", false))
    }

    @Test
    fun checklistAndVoiceWidgetsListTheirRecordsAndATapOpensTheRecord() {
        // The expected outcome is new and old on the checklist widget, only talk on the voice
        // widget, and memo on neither.
        store(record("new", 3, 0x10), record("old", 3, 2), record("talk", 2, 0x100, "talk.amr"), record("memo", 1, 0x01))
        val check = widgets.createWidget(CheckWidgetProvider::class.java, R.layout.widget_record_layout)
        val voice = widgets.createWidget(RecordWidgetProvider::class.java, R.layout.widget_record_layout)
        fun rows(id: Int) = (widgets.getViewFor(id) as LinearLayout).let { v -> (0 until v.childCount).map { v.getChildAt(it) as TextView } }
        waitFor { rows(check).size == 2 && rows(voice).size == 1 }
        assertEquals(setOf("new", "old"), rows(check).map { it.text.toString() }.toSet())

        rows(check).first { it.text == "old" }.performClick()
        var intent = opened()
        assertEquals("ej.xnote.ui.easynote.home.NewCheckListActivity", intent.component!!.className)
        assertEquals("old", intent.getParcelableExtra<Record>("check_record_key")!!.title)
        assertTrue(intent.getBooleanExtra("is_widget_to_main", false))
        rows(voice)[0].performClick()
        intent = opened()
        assertEquals("ej.xnote.ui.easynote.home.NoteVoiceActivity", intent.component!!.className)
        assertEquals("talk", intent.getParcelableExtra<Record>("voice_record_key")!!.title)
    }

    @Test
    fun theChecklistAndVoiceScreensPutTheirRecordOnTheirWidget() {
        store(record("list", 3, 0), record("talk", 2, 0, "talk.amr"))
        // Re-reads a record by title on a worker thread, and first throws if no record has that
        // title. It is called inside waitFor, so each poll sees the latest stored state.
        fun stored(title: String): Record { var r: Record? = null; thread { r = NoteDatabase.get(app).recordDao().getRecords("").first { it.title == title } }.join(); return r!! }
        // Idles the main looper so the "add_weight" dialog fragment opened by showWidgetDialog is
        // shown, then presses its positive button.
        fun confirm(a: androidx.fragment.app.FragmentActivity) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = (a.supportFragmentManager.findFragmentByTag("add_weight") as androidx.fragment.app.DialogFragment).dialog
            (dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val checklist = Robolectric.buildActivity(NewCheckListActivity::class.java, Intent(app, NewCheckListActivity::class.java)
            .putExtra("note_user_id_key", "").putExtra("check_record_key", stored("list"))).setup().get()
        checklist.showWidgetDialog(); confirm(checklist)
        // Confirming on the checklist screen must set that record's widgetState to 2; the voice
        // screen must set 0x100 below.
        waitFor { stored("list").widgetState == 2 }
        val voice = Robolectric.buildActivity(NewNoteVoiceActivity::class.java, Intent(app, NewNoteVoiceActivity::class.java)
            .putExtra("voice_record_key", stored("talk"))).setup().get()
        voice.showWidgetDialog(); confirm(voice)
        waitFor { stored("talk").widgetState == 0x100 }
        // Each confirmation must also send its widget's update broadcast, and both actions are
        // looked for among all broadcasts sent.
        waitFor { shadowOf(app).broadcastIntents.map { it.action }
            .containsAll(listOf("easynote_pro_action_check_widget_update", "easynote_pro_action_voice_widget_update")) }
    }

    @Test
    fun aWidgetWhoseRecordIsTakenOffShowsEmpty() {
        store(record("list", 3, 0x10), record("note", 1, 0x01))
        val check = widgets.createWidget(CheckWidgetProvider::class.java, R.layout.widget_record_layout)
        widgets.createWidget(TextWidgetProvider1::class.java, R.layout.widget_text_layout)
        waitFor { (widgets.getViewFor(check) as LinearLayout).childCount == 1 && TextWidgetProvider1.mTextRecords.size == 1 }
        val shown = Robolectric.setupService(TextWidgetService1::class.java).onGetViewFactory(Intent()).apply { onCreate() }
        assertEquals(1, shown.count)

        // Sets widgetState to 0 on every record that getRecordByWidgetStates("") returns and
        // writes them back in one update.
        thread { NoteDatabase.get(app).recordDao().run { update(getRecordByWidgetStates("").onEach { it.widgetState = 0 }) } }.join()
        app.sendBroadcast(Intent(app, CheckWidgetProvider::class.java).setAction("easynote_pro_action_check_widget_update"))
        app.sendBroadcast(Intent(app, TextWidgetProvider1::class.java).setAction("easynote_pro_action_text_widget_update"))
        waitFor { (widgets.getViewFor(check) as LinearLayout).childCount == 0 && TextWidgetProvider1.mTextRecords.isEmpty() }
        // The factory made earlier only changes its count once onDataSetChanged reloads it, so 1
        // becomes 0.
        shown.onDataSetChanged()
        assertEquals(0, shown.count)

        // an empty cache: no rows, and the factory asks the provider for an update
        val factory = Robolectric.setupService(TextWidgetService1::class.java).onGetViewFactory(Intent())
        factory.onCreate()
        assertEquals(0, factory.count)
        assertTrue(shadowOf(app).broadcastIntents.last().component!!.className.endsWith("TextWidgetProvider1"))
    }
}
