package ej.xnote.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ej.easyfone.easynote.common.ThemeChangeObserver

/** A screen drawn in the current theme (mTheme), with the view-model factory of the app. */
open class BaseThemeActivity : BaseActivity(), ThemeChangeObserver {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    var mTheme: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // the starting screen hands its theme on as theme_key (gray_theme when it has none)
        mTheme = intent?.getStringExtra("theme_key") ?: "gray_theme"
        super.onCreate(savedInstanceState)
    }

    open fun updateViewByTheme(theme: String) {
    }

    open fun updateViewByTheme() {
    }

    override fun loadingCurrentTheme() {
    }

    override fun notifyByThemeChanged() {
        mTheme?.let { updateViewByTheme(it) }
    }
}
