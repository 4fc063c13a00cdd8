package ej.xnote.ui.easynote.home

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import ej.easyjoy.easynote.cn.R

/** Once the checklist is laid out, draws the loaded background picture behind it (once). */
internal class InitBackgroundLayoutListener(private val activity: CheckListActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val layout = activity.findViewById<LinearLayout>(R.id.background_layout)
        // Removed on the first call, so the background is drawn once and not on every later layout
        // pass.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // With no loaded picture, nothing is drawn.
        activity.backgroundBp?.let { activity.showBackground(layout, it) }
    }
}
