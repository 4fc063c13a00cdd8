package ej.xnote.ui.base;

import androidx.lifecycle.ViewModelProvider;

/** Sets BaseThemeActivity's injected field (called by the screens' MembersInjectors). */
public final class BaseThemeActivity_MembersInjector {
    private BaseThemeActivity_MembersInjector() {
    }

    /**
     * Runs inside AndroidInjection.inject, before super.onCreate, so the factory exists before any
     * view model is made.
     */
    public static void injectViewModelFactory(BaseThemeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
