/*
 * Drives FileManagerListActivity under Robolectric against a small tree written into external
 * storage: folders alpha, beta and gamma, files of 10, 5000 and 500 bytes, and inner.txt inside
 * beta. The activity has two FileListAdapters. pathAdapter holds the current folder's rows and
 * fileAdapter holds the breadcrumb. Every check reads row names through await, because the rows
 * are delivered asynchronously. The tests open a folder and go back, pick a file, sort by name and
 * search, then check the row order, the breadcrumb and the result returned to the caller.
 */
package ej.easyjoy.easynote.cn

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.FileItem
import ui.FileListAdapter
import ui.PathItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileManagerListActivityTest {
    private lateinit var activity: FileManagerListActivity

    @Before
    fun makeTreeAndOpen() {
        val root = Environment.getExternalStorageDirectory()
        listOf("alpha", "beta", "gamma").forEach { File(root, it).mkdirs() }
        File(root, "a_small.txt").writeBytes(ByteArray(10))
        File(root, "b_large.txt").writeBytes(ByteArray(5000))
        File(root, "c_medium.log").writeBytes(ByteArray(500))
        File(root, "beta/inner.txt").writeText("x")
        activity = Robolectric.buildActivity(FileManagerListActivity::class.java).setup().get()
        // Setup waits for all six top-level rows, three folders plus three files, so every test
        // starts from a loaded listing. inner.txt is not counted because it sits inside beta.
        await(activity.pathAdapter) { it.size == 6 }
    }

    /** Idles the main looper until the IO task has handed its rows over. */
    private fun await(adapter: FileListAdapter, until: (List<String>) -> Boolean): List<String> {
        // Polls up to 300 times with 10 ms sleeps before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each row must be a FileItem or a PathItem; any other type throws ClassCastException
            // at the cast.
            val names = (0 until adapter.itemCount).map { adapter.getItem(it).let { i -> (i as? FileItem)?.name ?: (i as PathItem).name } }
            if (until(names)) return names
            Thread.sleep(10)
        }
        throw AssertionError("rows never matched")
    }

    /**
     * Any name with a dot counts as a file, which holds here because no folder name contains one.
     */
    private fun files(names: List<String>) = names.filter { it.contains('.') }

    @Test
    fun listsFoldersThenFilesBySize() {
        val names = await(activity.pathAdapter) { true }
        // Folders are compared as a set, so only their place ahead of the files is checked.
        assertEquals(setOf("alpha", "beta", "gamma"), names.take(3).toSet())
        // Files come largest first: 5000, then 500, then 10 bytes.
        assertEquals(listOf("b_large.txt", "c_medium.log", "a_small.txt"), names.drop(3))
        assertEquals(listOf("Storage"), await(activity.fileAdapter) { it.isNotEmpty() })
    }

    @Test
    fun openingAFolderExtendsTheBreadcrumbAndBackLeavesIt() {
        val list = activity.binding.fileListView
        // beta's position is looked up because the order among folders is not pinned by these
        // tests.
        val position = (0 until activity.pathAdapter.itemCount).first { (activity.pathAdapter.getItem(it) as FileItem).name == "beta" }
        // RecyclerView creates view holders only after a measure and layout pass; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        await(activity.fileAdapter) { it == listOf("Storage", "beta") }
        await(activity.pathAdapter) { it == listOf("inner.txt") }
        // Back from a subfolder returns to the parent listing instead of finishing the activity.
        activity.onBackPressed()
        await(activity.fileAdapter) { it == listOf("Storage") }
        await(activity.pathAdapter) { it.size == 6 }
    }

    @Test
    fun pickingAFileReturnsItToTheCaller() {
        val list = activity.binding.fileListView
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Position 3 is the first file after the three folders, which in size order is
        // b_large.txt.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(File(Environment.getExternalStorageDirectory(), "b_large.txt").path, shadowOf(activity).resultIntent.data!!.path)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sortingByNameReordersTheFiles() {
        activity.binding.sortLayout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the sort dialog is the by-name choice, as the label check below confirms.
        dialog.listView.performItemClick(null, 1, 1)
        await(activity.pathAdapter) { files(it) == listOf("a_small.txt", "b_large.txt", "c_medium.log") }
        assertEquals("By name", activity.binding.sortText.text.toString())
    }

    @Test
    fun searchFiltersByPartOfTheNameAndEmptyShowsAll() {
        activity.binding.searchIcon.performClick()
        assertEquals(View.VISIBLE, activity.binding.searchView.visibility)
        activity.binding.searchView.setSearchText("larg")
        // Search matches part of a name, here larg inside b_large.txt, and folders without a match
        // drop out.
        assertEquals(listOf("b_large.txt"), await(activity.pathAdapter) { true })
        activity.binding.searchView.clearButton.performClick()
        assertEquals(6, await(activity.pathAdapter) { true }.size)
    }
}
