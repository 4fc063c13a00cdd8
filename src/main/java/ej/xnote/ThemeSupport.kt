package ej.xnote

import ej.easyfone.easynote.NoteApplication

/** The application as the theme code sees it (the one instance is the RecordApplication). */
open class ThemeSupport : NoteApplication() {
    companion object {
        @JvmStatic
        fun getInstance(): ThemeSupport = RecordApplication.getInstance()
    }
}
