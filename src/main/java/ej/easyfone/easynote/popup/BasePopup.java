package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/** A popup window over the current screen; subclasses build its view in createDialogView. */
public abstract class BasePopup {
    protected final Context context;
    protected final PopupWindow popupWindow;
    private final View contentView;
    private ShowCallback showCallback;
    private int lastX, lastY, lastGravity = Gravity.CENTER;

    public interface PopupListener {
        void onDismiss();

        void onShow();
    }

    public interface ShowCallback {
        void onShow();
    }

    public BasePopup(Context context) {
        this(context, -2, -2);
    }

    public BasePopup(Context context, int width, int height) {
        this.context = context;
        contentView = createDialogView(context, LayoutInflater.from(context));
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOnDismissListener(this::onDismissDialog);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected void onDismissDialog() {
    }

    public View getContentView() {
        return contentView;
    }

    public void setOutSideDismiss() {
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBackBtnDismiss() {
        popupWindow.setFocusable(true);
    }

    public void setShowCallback(ShowCallback callback) {
        this.showCallback = callback;
    }

    public int getWidth() {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return contentView.getMeasuredWidth();
    }

    public int getHeight() {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return contentView.getMeasuredHeight();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void showAt(int gravity, int x, int y, int style) {
        lastGravity = gravity;
        lastX = x;
        lastY = y;
        if (popupWindow.isShowing() || !(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (style != 0) popupWindow.setAnimationStyle(style);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
        if (showCallback != null) showCallback.onShow();
    }

    public void showDialog(int x, int y, int style) {
        showAt(Gravity.TOP | Gravity.START, x, y, style);
    }

    /** Shows the popup where it was last placed (centred the first time). */
    public void showDialog() {
        showAt(lastGravity, lastX, lastY, 0);
    }

    public void showDialogAtBottom(int style) {
        showAt(Gravity.BOTTOM, 0, 0, style);
    }

    public void showDialogAtCenter() {
        showAt(Gravity.CENTER, 0, 0, 0);
    }

    public void showDialogAtCenter(int style) {
        showAt(Gravity.CENTER, 0, 0, style);
    }

    public void showDialogAtCenterWithBackground(int style) {
        showAt(Gravity.CENTER, 0, 0, style);
    }

    public void dismissDialog() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
