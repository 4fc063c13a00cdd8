package ej.xnote.ui.easynote.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs a block on the main thread outside any screen's life (it may outlive a closed dialog). */
object CoroutineHelpers {
    /**
     * Each call makes a new job outside any lifecycle, so nothing cancels it when a screen closes.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) =
        CoroutineScope(Dispatchers.Main).launch(block = block)
}
