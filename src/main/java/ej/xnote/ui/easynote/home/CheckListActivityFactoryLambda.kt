/*
 * Each invocation returns the wrapped activity's defaultViewModelProviderFactory, exposed as a ()
 * -> ViewModelProvider.Factory function object.
 */
package ej.xnote.ui.easynote.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CheckListActivityFactoryLambda(private val thisViewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
