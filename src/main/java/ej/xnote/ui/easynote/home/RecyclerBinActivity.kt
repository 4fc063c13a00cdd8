/*
 * Lists the user's deleted records from a live query and gives each row two actions. Restore
 * clears the delete flag and saves the record; delete removes the record outright. The adapter's
 * items and the empty message follow each emission of the query, so neither action edits the
 * adapter directly.
 */
package ej.xnote.ui.easynote.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.settings.SettingsListAdapter
import ej.xnote.vo.Record
import kotlinx.coroutines.launch

/** The recycle bin (records with deleteState 1): restore or delete for good; back returns 10019. */
class RecyclerBinActivity : BaseCheckFingerPrintActivity() {
    private lateinit var homeViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_list)
        homeViewModel = ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
        // A missing user id becomes the empty string, and that is what the query receives.
        val userId = intent.getStringExtra("note_user_id_key") ?: ""
        findViewById<TextView>(R.id.title_name_view).setText(R.string.settings_bin_title)
        findViewById<View>(R.id.title_left_button).setOnClickListener { finish(null, 10019) }
        val empty = findViewById<TextView>(R.id.settings_empty_view)
        empty.setText(R.string.settings_bin_empty)
        val adapter = SettingsListAdapter<Record>(R.string.settings_bin_restore, R.string.settings_bin_delete, { it.title },
            { record ->
                record.deleteState = 0
                // The flag is changed on the listed object itself, and the update runs in the
                // activity's coroutine scope.
                lifecycleScope.launch { homeViewModel.updateRecord(record) }
            },
            { record ->
                lifecycleScope.launch {
                    /**
                     * In the same coroutine the checklist items are deleted after the record, and
                     * only when it has a recordId.
                     */
                    homeViewModel.deleteNoteRecord(record)
                    // a checklist's items go with it
                    record.recordId?.let { homeViewModel.deleteCheckItemById(it) }
                }
            })
        findViewById<RecyclerView>(R.id.settings_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@RecyclerBinActivity)
            this.adapter = adapter
        }
        // Observed with the activity as owner, so updates stop when the activity is destroyed.
        homeViewModel.observeDeleteAllRecord(userId).observe(this) {
            adapter.items = it
            // The empty message shows only when the query returns no records.
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here so the screen leaves through the same finish call as the title
        // button; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(null, 10019)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
