/*
 * Shows a toast with the given text and duration, centred on the screen rather than in the default
 * place.
 */
package ej.xnote.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun showToastCenter(context: Context, text: String, duration: Int) {
        val toast = Toast.makeText(context, text, duration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
