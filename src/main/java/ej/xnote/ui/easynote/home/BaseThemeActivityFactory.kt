package ej.xnote.ui.easynote.home

import androidx.lifecycle.ViewModelProvider
import ej.xnote.ui.base.BaseThemeActivity

/** The screens ask for the injected view-model factory as getViewModelFactory(). */
internal fun BaseThemeActivity.getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory
