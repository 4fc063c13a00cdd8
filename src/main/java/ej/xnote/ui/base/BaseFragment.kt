package ej.xnote.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Base of the screens' fragments: injected when attached. */
open class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so the fields are ready before any other fragment
        // callback; the host's injector must already be set.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
