/*
 * Tests the xnote MainActivity and its left drawer under Robolectric. Before each start,
 * NoteDatabase gets a text note and a checklist with tag 5, a voice note, and the work tag.
 * Helpers read titles from the record list and fetch DrawerLeftFragment from left_fragment.
 * waitFor delegates to a shared helper with a 50 ms step. The tests cover drawer counts, filters
 * and mode switching, the screens the drawer starts, and clearing the search. They also cover
 * sign-in through a token registered on AccountServer, subscription tips, adding a note through
 * AddNoteActivity and NoteEditActivity, type 13 notes counted in two groups, and widget refresh.
 */
package ej.xnote

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.activity.AddNoteActivity
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.net.AccountServer
import ej.xnote.ui.easynote.home.CheckWidgetProvider
import ej.xnote.ui.easynote.home.NoteCheckerFragment
import ej.xnote.ui.easynote.home.NoteEditActivity
import ej.xnote.ui.easynote.home.RecyclerBinActivity
import ej.xnote.ui.settings.TagActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.ui.easynote.home.drawer.DrawerLeftFragment
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import ej.xnote.vo.UserGoods
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls NoteDatabase.get again.
     */
    private val db get() = NoteDatabase.get(app)

    /**
     * AccountServer is cleared so registered tokens do not carry into later tests.
     */
    @After
    fun tearDown() = AccountServer.clear()

    private fun waitFor(condition: () -> Boolean) = ej.xnote.waitFor(Duration.ofMillis(50), condition)

    private fun record(title: String, type: Int, tagId: Long = 0, owner: String = "") = Record().apply {
        this.title = title; noteType = type; noteTagId = tagId; recordUserId = owner; deleteState = 0
        date = "2024/01/02"; time = "10:00"
    }

    private fun start(): MainActivity {
        // Seeding runs on a joined thread before the activity is built, so the first load sees
        // every row.
        thread {
            db.recordDao().insert(record("text note", 1, tagId = 5))
            db.recordDao().insert(record("voice note", 2))
            db.recordDao().insert(record("list", 3, tagId = 5))
            db.tagDao().insert(Tag(5, "work", 0, "", 0, 0))
        }.join()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun titles(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.record_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.record_title_view).text.toString() }
    }

    private fun drawer(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment

    @Test
    fun homeScreenShowsStoredRecordsAndDrawerCounts() {
        val activity = start()
        waitFor { titles(activity).size == 3 }
        // Drawer counts fill in asynchronously: all three records count, and only the type 3 list
        // counts as a checker record.
        waitFor { drawer(activity).binding.leftMainLayout.allRecordCountView.text == "3" }
        assertEquals("1", drawer(activity).binding.leftMainLayout.checkerRecordCountView.text)
    }

    @Test
    fun drawerFiltersByTypeAndByTag() {
        val activity = start()
        waitFor { titles(activity).size == 3 }
        drawer(activity).binding.leftMainLayout.recorderRecordMenu.performClick()
        assertEquals(listOf("voice note"), titles(activity))
        // The title bar switches to the voice-note label with the filter.
        assertEquals("录音记事", activity.binding.displayNameView.text)
        val tags = drawer(activity).binding.tagRecyclerView
        // The tag list is laid out on each poll because its rows arrive after the drawer is built.
        waitFor { tags.measure(0, 0); tags.layout(0, 0, 1000, 2000); tags.childCount == 2 }   // "no tag" + work
        tags.getChildAt(1).performClick()
        // Tag 5 matches the text note and the list.
        assertEquals(setOf("text note", "list"), titles(activity).toSet())
    }

    @Test
    fun drawerSwitchesToCheckerModeAndBack() {
        val activity = start()
        val binding = drawer(activity).binding
        // Opening without animation lets one idle settle which views are shown.
        activity.binding.drawerLayout.openDrawer(android.view.Gravity.LEFT, false)
        // isShown is true only when the view and all its ancestors are visible, so it tells which
        // menu group is displayed.
        fun shown(): List<Boolean> { shadowOf(Looper.getMainLooper()).idle(); return listOf(binding.leftMainLayout.textRecordMenu.isShown, binding.leftCheckerLayout.allCheckerMenu.isShown) }
        assertEquals(listOf(true, false), shown())
        binding.checkerModeButton.performClick()
        assertEquals(listOf(false, true), shown())   // each mode shows its own filters only
        assertTrue(getCurrentFragment(activity) is NoteCheckerFragment)
        // Checker mode is stored as 1 under main_content_mode_key in the default preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("main_content_mode_key", 0))
        assertEquals("全部待办", activity.binding.checkerTopTitleView.text)
        drawer(activity).binding.recordModeButton.performClick()
        // Returning to record mode reloads all three records.
        waitFor { titles(activity).size == 3 }
    }

    @Test
    fun drawerStartsTheTagRecycleBinAndAccountScreens() {
        val activity = start()
        val binding = drawer(activity).binding
        for ((view, screen) in listOf(binding.tagMenu to TagActivity::class.java,
                binding.recyclerBinMenu to RecyclerBinActivity::class.java, binding.leftTitleView to UserActivity::class.java)) {
            view.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun drawerToggleClearsTheSearch() {
        val activity = start()
        waitFor { titles(activity).size == 3 }
        activity.findViewById<EditText>(R.id.search_edit_view).setText("voice")
        assertEquals(listOf("voice note"), titles(activity))
        activity.binding.titleLeftButton.performClick()
        // Toggling the drawer empties the search field and brings back the full list.
        assertEquals("", activity.findViewById<EditText>(R.id.search_edit_view).text.toString())
        assertEquals(3, titles(activity).size)
    }

    @Test
    fun storedTokenClaimsUnownedRecordsForTheSignedInUser() {
        // The token maps to user u1, and startup reads the stored token.
        AccountServer.register("token-1", User().apply { userId = "u1"; nickname = "Ann" })
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "token-1").commit()
        val activity = start()
        waitFor { drawer(activity).binding.userNameView.text == "Ann" }
        assertEquals("u1", PreferenceManager.getDefaultSharedPreferences(app).getString("note_user_id_key", ""))
        // All three ownerless records now belong to u1.
        thread { assertEquals(3, db.recordDao().getRecords("u1").size) }.join()
        waitFor { titles(activity).size == 3 }
        assertEquals(View.GONE, activity.binding.mainUserSubscribeEndTipsView.visibility)   // no goods: not a subscriber
    }

    @Test
    fun anEndedSubscriptionShowsTheTipsUntilTheDrawerOpens() {
        // This goods entry, whose end time is long past, is what makes the ended-subscription tips
        // appear.
        val ended = UserGoods().apply { goodsTypeId = 8; status = 1; effictEndTime = "2000-01-01 00:00:00" }
        AccountServer.register("token-2", User().apply { userId = "u2" }, listOf(ended))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "token-2").commit()
        val activity = start()
        waitFor { activity.binding.mainUserSubscribeEndTipsView.visibility == View.VISIBLE }
        assertTrue(activity.isSubscribeEndShown())
        // Opening the drawer hides the tips on both the main screen and the drawer.
        activity.binding.titleLeftButton.performClick()
        assertEquals(View.GONE, activity.binding.mainUserSubscribeEndTipsView.visibility)
        assertEquals(View.GONE, drawer(activity).binding.leftUserSubscribeEndTipsView.visibility)
    }

    @Test
    fun plusMakesATextNoteThatShowsInTheList() {
        val activity = start()
        waitFor { titles(activity).size == 3 }
        activity.findViewById<View>(R.id.add_new_note).performClick()
        // Robolectric only records started activities, so the intent is replayed into a real
        // AddNoteActivity.
        val menu = Robolectric.buildActivity(AddNoteActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Advances the looper clock one second so work posted during startup runs before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        menu.findViewById<View>(R.id.add_text_note).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor is built from the intent that the menu started for a result.
        val editor = Robolectric.buildActivity(NoteEditActivity::class.java, shadowOf(menu).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        editor.findViewById<EditText>(R.id.note_text_edit_text).setText("Plan\nmilk")
        // The save action is found by its view tag inside the text toolbar.
        editor.findViewById<View>(R.id.text_toolbar).findViewWithTag<View>("save").performClick()
        // The first line of the text, Plan, becomes the note's title.
        waitFor { "Plan" in titles(activity) }
    }

    @Test
    fun aNoteWithCheckItemsIsCountedAndListedAsTextAndAsChecklist() {
        // Type 13 counts as both text and checker, making 2 in each group alongside the seeded
        // type 1 and type 3 records.
        thread { db.recordDao().insert(record("text with items", 13)) }.join()
        val activity = start()
        waitFor { titles(activity).size == 4 }
        val menus = drawer(activity).binding.leftMainLayout
        assertEquals("2", menus.textRecordCountView.text)
        assertEquals("2", menus.checkerRecordCountView.text)
        menus.textRecordMenu.performClick()
        assertEquals(setOf("text note", "text with items"), titles(activity).toSet())
        menus.checkerRecordMenu.performClick()
        assertEquals(setOf("list", "text with items"), titles(activity).toSet())
    }

    @Test
    fun widgetRefreshReachesTheWidgetProviders() {
        // Records stored with widgetState 0x10 are the ones the widget is expected to list.
        thread { db.recordDao().insert(record("first", 3).apply { widgetState = 0x10 }) }.join()
        val activity = start()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(CheckWidgetProvider::class.java, R.layout.widget_record_layout)
        fun rows() = (widgets.getViewFor(id) as LinearLayout).childCount
        waitFor { rows() == 1 }
        thread { db.recordDao().insert(record("second", 3).apply { widgetState = 0x10 }) }.join()
        // The second row appears only after updateWidgetViewOf pushes fresh views to the provider.
        updateWidgetViewOf(activity)
        waitFor { rows() == 2 }
    }
}
