package ej.xnote.ui.base

/** A screen behind the fingerprint lock; homeClick marks that the user left through the home key. */
open class BaseCheckFingerPrintActivity : BaseThemeActivity() {
    companion object {
        var homeClick = false
    }
}
