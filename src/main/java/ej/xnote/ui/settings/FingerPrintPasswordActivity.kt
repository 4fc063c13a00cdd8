package ej.xnote.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity

/**
 * Asks for a fingerprint. With open_finger_print / close_finger_print it turns the lock on / off:
 * the result carries both extras, the one not asked for "not_this_fun", the other "ON" or "OFF"
 * (unchanged when not confirmed). Without either it is the lock itself: a fingerprint lets the
 * user back in, back leaves the app.
 */
class FingerPrintPasswordActivity : BaseCheckFingerPrintActivity() {
    /**
     * This signal is cancelled in onDestroy so the sensor stops listening when the screen goes
     * away.
     */
    private val cancel = CancellationSignal()
    private var open = false
    private var close = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finger_print)
        open = intent.getBooleanExtra("open_finger_print", false)
        close = intent.getBooleanExtra("close_finger_print", false)
        findViewById<View>(R.id.title_left_button).setOnClickListener { leave() }
        val tips = findViewById<TextView>(R.id.finger_print_tips_view)
        val manager = FingerprintManagerCompat.from(this)
        if (!manager.isHardwareDetected || !manager.hasEnrolledFingerprints()) {
            // no fingerprint to ask for: the lock cannot hold, and cannot be turned on
            tips.setText(R.string.settings_finger_none)
            // While toggling, the screen stays open with the message. Leaving then reports the
            // setting unchanged through done(false).
            if (!open && !close) finish()
            return
        }
        tips.setText(R.string.settings_finger_tips)
        // No crypto object and flags 0. Success from any enrolled finger counts.
        manager.authenticate(null, 0, cancel, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                done(true)
            }

            override fun onAuthenticationFailed() {
                // A failed match only changes the tips, and listening goes on.
                tips.setText(R.string.settings_finger_failed)
            }
        }, null)
    }

    private fun done(confirmed: Boolean) {
        if (!open && !close) {
            finish()
            return
        }
        val data = Intent()
        // Open asked and confirmed gives open "ON" and close "not_this_fun". Close asked but left
        // gives close "ON", so the lock stays on.
        data.putExtra("open_finger_print", if (open) (if (confirmed) "ON" else "OFF") else "not_this_fun")
        data.putExtra("close_finger_print", if (close) (if (confirmed) "OFF" else "ON") else "not_this_fun")
        finish(data, RESULT_OK)
    }

    private fun leave() {
        // As the lock, leaving closes every activity of the app in this task, so the locked screen
        // cannot be skipped.
        if (open || close) done(false) else finishAffinity()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        cancel.cancel()
        super.onDestroy()
    }
}
