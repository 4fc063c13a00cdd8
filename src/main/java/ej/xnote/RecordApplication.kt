package ej.xnote

import android.content.Context
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import ej.xnote.inject.AppInjector
import ej.xnote.ui.easynote.home.RecordManager

/** The application: NoteApplication's start-up plus the dependency wiring of the screens. */
class RecordApplication : ThemeSupport(), HasAndroidInjector {
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        // Set first, so code reached from AppInjector.create and the superclass onCreate can
        // already call get() and getAppContext().
        instance = this
        // Built before super.onCreate, so NoteApplication's start-up can already request
        // injection.
        dispatchingAndroidInjector = AppInjector.create(this)
        super.onCreate()
    }

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /** Closes every open screen. */
    fun finishAllActivities() = exit()

    /** Stops a running voice recording (the voice screens' RecordManager) before the app updates itself. */
    fun stopRecord() = RecordManager.getInstance().stop()

    companion object {
        // Calling get() before onCreate throws UninitializedPropertyAccessException.
        private lateinit var instance: RecordApplication

        @JvmStatic
        fun get(): RecordApplication = instance

        @JvmStatic
        fun getInstance(): RecordApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
