/*
 * A no-argument function that always returns the fragment it was built with.
 */
package ej.xnote.ui.easynote.home

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke() = thisViewModels
}
