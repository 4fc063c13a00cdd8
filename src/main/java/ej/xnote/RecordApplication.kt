package ej.xnote

import android.content.Context
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import ej.xnote.inject.AppInjector

/** The application: NoteApplication's start-up plus the dependency wiring of the screens. */
class RecordApplication : ThemeSupport(), HasAndroidInjector {
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        instance = this
        dispatchingAndroidInjector = AppInjector.create(this)
        super.onCreate()
    }

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /** Closes every open screen. */
    fun finishAllActivities() = exit()

    /**
     * Stops a running voice recording before the app updates itself. The recorder of the voice
     * screens (RecordManager, voice issue) is not in this build yet; its stop joins here.
     */
    fun stopRecord() {
    }

    companion object {
        private lateinit var instance: RecordApplication

        @JvmStatic
        fun get(): RecordApplication = instance

        @JvmStatic
        fun getInstance(): RecordApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
