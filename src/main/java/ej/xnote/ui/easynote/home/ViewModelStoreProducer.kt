/*
 * Supplies the ViewModelStore of whichever owner the lambda returns, resolving the owner anew on
 * each call.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStore> {
    override fun invoke() = ownerProducer().viewModelStore
}
