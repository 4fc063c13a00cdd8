package ej.xnote.inject

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import ej.xnote.ui.base.BaseActivity_MembersInjector
import ej.xnote.ui.base.BaseThemeActivity
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector
import javax.inject.Provider

/**
 * The dependency graph, written by hand: one injector factory per injected screen and fragment
 * (the checked-in ActivityModule_* subcomponent factories and *_MembersInjector classes are meant
 * to be added here the same way), all served by one DispatchingAndroidInjector.
 */
object AppInjector {
    fun create(app: Application): DispatchingAndroidInjector<Any> {
        val viewModelFactory: ViewModelProvider.Factory = ViewModelFactory(app)
        lateinit var injector: DispatchingAndroidInjector<Any>
        val factories = mutableMapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>()
        fun <T : Any> bind(type: Class<T>, inject: (T) -> Unit) {
            val factory = AndroidInjector.Factory<T> { AndroidInjector<T> { inject(it) } }
            factories[type] = Provider { factory }
        }
        val themeActivity: (BaseThemeActivity) -> Unit = {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(it, injector)
            BaseThemeActivity_MembersInjector.injectViewModelFactory(it, viewModelFactory)
        }
        // the older screens (ej.easyfone.easynote)
        for (type in listOf(ej.easyfone.easynote.activity.PrivacyActivity::class.java,
                ej.easyfone.easynote.activity.NoteTextActivity::class.java,
                ej.easyfone.easynote.activity.NoteTextCheckActivity::class.java,
                ej.easyfone.easynote.activity.CheckListActivity::class.java)) bind(type, themeActivity)
        injector = DispatchingAndroidInjector_Factory.newInstance(factories, emptyMap())
        return injector
    }
}
