/*
 * Returns the activity's ViewModelStore on each call, so ViewModels are kept in the activity's own
 * store.
 */
package ej.xnote.ui.easynote.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class NoteRecordViewModelStoreLambda(private val activity: ComponentActivity) : Lambda<ViewModelStore>(
    0
), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
