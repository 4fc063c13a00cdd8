/*
 * Turns a confirmed single tap, which GestureDetector reports only after ruling out a double tap,
 * into a call to the optional TextTouchListener; both tap callbacks return false and do not
 * consume the event.
 */
package ej.easyfone.easynote.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TextNoteGestureListener extends GestureDetector.SimpleOnGestureListener {
	private TextTouchListener textTouchListener;
	
	public TextNoteGestureListener(TextTouchListener myClickCallBack) {
        super();
        textTouchListener = myClickCallBack;
    }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(textTouchListener != null){
			textTouchListener.isTouch();
		}
		return false;
	}
	
	public interface TextTouchListener{
		void isTouch();
	}
}
