package ej.easyfone.easynote.common;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and rejects the ones repeated within the given time (ms). */
public abstract class RejectFirstClickListener implements View.OnClickListener {
    private final int delay;
    private long lastClick = -1;

    public RejectFirstClickListener(int delay) {
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < delay) {
            return;
        }
        lastClick = now;
        rejectFirstClick(v);
    }

    protected abstract void rejectFirstClick(View v);
}
