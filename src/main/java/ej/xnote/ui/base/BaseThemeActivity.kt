package ej.xnote.ui.base

import androidx.lifecycle.ViewModelProvider
import ej.easyfone.easynote.common.ThemeChangeObserver

/** A screen drawn in the current theme (mTheme), with the view-model factory of the app. */
open class BaseThemeActivity : BaseActivity(), ThemeChangeObserver {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    open val mTheme: String? = null

    open fun updateViewByTheme(theme: String) {
    }

    override fun loadingCurrentTheme() {
    }

    override fun notifyByThemeChanged() {
        mTheme?.let { updateViewByTheme(it) }
    }
}
