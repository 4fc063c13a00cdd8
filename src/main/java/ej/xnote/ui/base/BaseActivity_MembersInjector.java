/*
 * A static helper that writes the dispatching injector into a BaseActivity through the setter
 * Kotlin generates for the lateinit property. The private constructor leaves no instances.
 */
package ej.xnote.ui.base;

import dagger.android.DispatchingAndroidInjector;

/** Sets BaseActivity's injected field (called by the screens' MembersInjectors). */
public final class BaseActivity_MembersInjector {
    private BaseActivity_MembersInjector() {
    }

    public static void injectDispatchingAndroidInjector(BaseActivity instance,
            DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        // Until this runs, BaseActivity.androidInjector() throws, because its lateinit field is
        // unset.
        instance.setDispatchingAndroidInjector(dispatchingAndroidInjector);
    }
}
