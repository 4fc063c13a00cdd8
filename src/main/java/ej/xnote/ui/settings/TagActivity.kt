/*
 * Lists the tags of the user id passed in the intent from an observed LiveData, and lets them be
 * added, renamed or soft-deleted. Each change is written through HomeViewModel.addTag in a
 * coroutine. A dialog checks each name before it is used.
 */
package ej.xnote.ui.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.HomeViewModel
import ej.xnote.vo.Tag
import kotlinx.coroutines.launch

/** The user's tags: add, rename, delete; back returns 10010 (the drawer observes the tags itself). */
class TagActivity : BaseCheckFingerPrintActivity() {
    private lateinit var homeViewModel: HomeViewModel
    private var userId = ""
    private var tags: List<Tag> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_list)
        homeViewModel = ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
        // A missing extra gives an empty user id.
        userId = intent.getStringExtra("note_user_id_key") ?: ""
        findViewById<TextView>(R.id.title_name_view).setText(R.string.settings_tag_title)
        findViewById<View>(R.id.title_left_button).setOnClickListener { finish(null, 10010) }
        // Delete sets deleteState 1 and a new updateTime, then saves as rename does; the tag is
        // not removed here.
        val adapter = SettingsListAdapter<Tag>(R.string.settings_tag_rename, R.string.settings_tag_delete, { it.name },
            { tag -> askName(tag.name) { tag.name = it; save(tag) } },
            { tag -> tag.deleteState = 1; tag.updateTime = System.currentTimeMillis(); save(tag) })
        findViewById<RecyclerView>(R.id.settings_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TagActivity)
            this.adapter = adapter
        }
        findViewById<View>(R.id.settings_add_button).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                askName("") { name ->
                    save(Tag(System.currentTimeMillis(), name, TAG_COLORS[tags.size % TAG_COLORS.size], userId, System.currentTimeMillis(), 0, tags.size))
                }
            }
        }
        homeViewModel.observeTags(userId).observe(this) {
            // Kept for the duplicate-name check and the colour index.
            tags = it
            adapter.items = it
        }
    }

    /** Asks for a tag name; an empty name or one another tag has is refused with a toast. */
    private fun askName(old: String?, onName: (String) -> Unit) {
        val edit = EditText(this)
        edit.setText(old)
        val dialog = AlertDialog.Builder(this).setTitle(R.string.settings_tag_name).setView(edit)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Trimmed first, so spaces alone count as empty.
            val name = edit.text.toString().trim()
            when {
                name.isEmpty() -> Toast.makeText(this, R.string.settings_tag_empty, Toast.LENGTH_SHORT).show()
                // name != old lets a rename keep its own name; for a new tag old is empty, which
                // was already refused above.
                name != old && tags.any { it.name == name } -> Toast.makeText(this, R.string.settings_tag_existed, Toast.LENGTH_SHORT).show()
                else -> {
                    dialog.dismiss()
                    onName(name)
                }
            }
        }
    }

    private fun save(tag: Tag) {
        // Cancelled with the activity's lifecycle scope if the activity is destroyed first.
        lifecycleScope.launch { homeViewModel.addTag(tag) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(null, 10010)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private val TAG_COLORS = intArrayOf(0xFFE57373.toInt(), 0xFF64B5F6.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt(), 0xFFBA68C8.toInt())
    }
}
