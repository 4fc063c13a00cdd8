package ej.xnote.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/** Base of the screens: injected on create, and the injector of its fragments. */
open class BaseActivity : AppCompatActivity(), HasAndroidInjector {
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injector is set before restored fragments
        // attach and ask for it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Fragments find the injector here; reading the field before it is injected throws.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /** Leaving a screen that was opened on its own (from outside, a widget): the home screen opens under it. */
    fun setMainActivity(isWidgetToThis: Boolean = false) {
        // When this screen is the task root, nothing lies under it. Without this step, leaving
        // would drop the user out of the app. With no launch intent, nothing starts.
        if (isTaskRoot || isWidgetToThis) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
    }

    /** Finishes with a result for the screen that started this one. */
    fun finish(intent: Intent?, resultCode: Int) {
        // The result is set before finish so the calling screen receives it.
        setResult(resultCode, intent)
        finish()
    }

    fun logAction(action: String) {
        android.util.Log.i(javaClass.simpleName, action)
    }

    open fun startActivityForResultLeft(intent: Intent, requestCode: Int) = startActivityForResult(intent, requestCode)

    fun startActivityForResult_1(intent: Intent, requestCode: Int) = startActivityForResult(intent, requestCode)

    fun startActivityForResultLeft_1(intent: Intent, requestCode: Int) = startActivityForResult(intent, requestCode)

    fun showBackground(view: android.view.View, bitmap: android.graphics.Bitmap?) {
        view.background = bitmap?.let { android.graphics.drawable.BitmapDrawable(resources, it) }
    }
}
