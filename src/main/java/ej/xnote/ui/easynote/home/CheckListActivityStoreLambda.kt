/*
 * The store counterpart of CheckListActivityFactoryLambda: each invocation returns the wrapped
 * activity's viewModelStore.
 */
package ej.xnote.ui.easynote.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CheckListActivityStoreLambda(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
