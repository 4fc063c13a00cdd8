package ej.xnote.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.common.ThemeChangeObserver

/** A screen drawn in the current theme (mTheme), with the view-model factory of the app. */
open class BaseThemeActivity : BaseActivity(), ThemeChangeObserver {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var mTheme: String? = null

    /** Registered with the application, which announces theme changes to its observers. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as NoteApplication).registerObserver(this)
    }

    override fun onDestroy() {
        (application as NoteApplication).unregisterObserver(this)
        super.onDestroy()
    }

    open fun updateViewByTheme(theme: String) {
    }

    open fun updateViewByTheme() {
    }

    /** The theme just stored by the screen that changed it. */
    override fun loadingCurrentTheme() {
        mTheme = (application as NoteApplication).dbService.themeMode
    }

    override fun notifyByThemeChanged() {
        mTheme?.let { updateViewByTheme(it) }
    }
}
