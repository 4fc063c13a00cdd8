package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup window whose content a subclass builds; shown at a point, centred or at the bottom of the screen. */
public abstract class BasePopup {
    protected Context context;
    protected PopupWindow popupWindow;
    protected View dialogView;
    private ShowCallback stateListener;
    private int lastX, lastY, lastGravity = Gravity.CENTER;

    /** Told when the popup shows and when it goes away. */
    public interface ShowCallback {
        void onShow();

        default void onDismiss() {
        }
    }

    public interface PopupListener {
        void onDismiss();

        void onShow();
    }

    public BasePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopup(Context context, int width, int height) {
        this.context = context;
        dialogView = createDialogView(context, LayoutInflater.from(context));
        popupWindow = new PopupWindow(dialogView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> {
            onDismissDialog();
            if (stateListener != null) stateListener.onDismiss();
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected void onDismissDialog() {
    }

    public void setOutSideDismiss() {
        popupWindow.setOutsideTouchable(true);
    }

    public void setBackBtnDismiss() {
        popupWindow.setFocusable(true);
    }

    public void setShowCallback(ShowCallback listener) {
        stateListener = listener;
    }

    public View getContentView() {
        return dialogView;
    }

    private void show(int gravity, int x, int y, int style) {
        lastGravity = gravity;
        lastX = x;
        lastY = y;
        if (style != 0) popupWindow.setAnimationStyle(style);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
        if (stateListener != null) stateListener.onShow();
    }

    public void showDialog(int x, int y, int style) {
        show(Gravity.TOP | Gravity.START, x, y, style);
    }

    public void showDialog(int x, int y) {
        showDialog(x, y, 0);
    }

    /** Shows the popup where it was last placed (centred the first time). */
    public void showDialog() {
        show(lastGravity, lastX, lastY, 0);
    }

    public void showDialogAtCenter() {
        showDialogAtCenter(0);
    }

    public void showDialogAtCenterWithBackground(int style) {
        showDialogAtCenter(style);
    }

    public void showDialogAtCenter(int style) {
        show(Gravity.CENTER, 0, 0, style);
    }

    public void showDialogAtBottom(int style) {
        show(Gravity.BOTTOM, 0, 0, style);
    }

    public void dismissDialog() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public int getWidth() {
        dialogView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return dialogView.getMeasuredWidth();
    }

    public int getHeight() {
        dialogView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return dialogView.getMeasuredHeight();
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setBackBtnDismissDisenble() {
        popupWindow.setFocusable(false);
    }
}
