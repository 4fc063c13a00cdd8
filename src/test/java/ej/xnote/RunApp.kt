/*
 * Builds each screen under Robolectric the way a launch would and prints what it shows. It first
 * stores two records on a joined thread. It then loops: build the activity named by the current
 * intent, run its main looper, lay out its window at a fixed size and print every visible
 * non-empty text in view-tree order. The next intent is the activity that this screen started. The
 * loop ends when a screen starts nothing, or returns early when the named class cannot be loaded.
 */
package ej.xnote

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The run command (README): starts the app from its launcher intent with two stored notes, follows
 * each screen it opens and prints the texts each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The thread is joined before launch, so both records are already stored when the first
        // screen queries the database.
        thread {
            listOf("购物清单" to 3, "会议记录" to 1).forEach { (title, type) ->
                NoteDatabase.get(app).recordDao().insert(Record().apply {
                    this.title = title; noteType = type; recordUserId = ""; deleteState = 0; date = "2024/01/02"; time = "10:00"
                })
            }
        }.join()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val name = intent.component!!.className
            val type = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                println("== $name: not built (still in pending.txt)"); return
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
            // Forty rounds of 50 ms of looper time with a short real sleep each let posted work
            // and results from other threads reach the screen before it is printed.
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
            println("== $name")
            val root = activity.window.decorView
            val exactly = View.MeasureSpec.EXACTLY
            // A real measure and layout gives list views a size, so they create their rows before
            // the tree is walked.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly))
            root.layout(0, 0, 1080, 1920)
            print(root)
            // nextStartedActivity consumes the queued intent and is null when the screen started
            // nothing, which ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun print(view: View) {
        // A hidden view stops the walk, so the texts of its children are skipped whatever their
        // own visibility.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
