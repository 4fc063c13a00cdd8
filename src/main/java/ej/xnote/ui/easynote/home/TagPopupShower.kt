/*
 * Holds a tag popup with its anchor view, so show() opens it there.
 */
package ej.xnote.ui.easynote.home

import android.view.View

import ej.xnote.weight.RecordTagChoosePopup

class TagPopupShower(private val recordTagChoosePopup: RecordTagChoosePopup,
                     private val view: View) {
    fun show() {
        recordTagChoosePopup.show(view)
    }
}
