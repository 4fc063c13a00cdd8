/*
 * Builds view models for ViewModelProvider, giving each the process-wide NoteDatabase.
 */
package ej.xnote.inject

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ej.xnote.db.NoteDatabase
import ej.xnote.ui.easynote.home.HomeViewModel

/** Makes the screens' view models on the app's database. */
class ViewModelFactory(private val app: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // The class must equal HomeViewModel exactly; any other class, a subclass included,
        // throws. The cast to T holds because this only branch returns the class asked for.
        HomeViewModel::class.java -> HomeViewModel(NoteDatabase.get(app))
        else -> throw IllegalArgumentException("unknown view model $modelClass")
    } as T
}
