package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The old screens' popup: a PopupWindow around the view the subclass makes, shown over the activity. */
public abstract class BasePopup {
    public interface ShowCallback {
        void onShow();

        void onDismiss();
    }

    protected Context context;
    private final PopupWindow popupWindow;
    private final View view;
    private ShowCallback showCallback;

    public BasePopup(Context context) {
        this.context = context;
        view = createDialogView(context, LayoutInflater.from(context));
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(0, 0);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissDialog();
                if (showCallback != null) showCallback.onDismiss();
            }
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected abstract void onDismissDialog();

    /** A touch outside closes the popup. */
    public void setOutSideDismiss() {
        setOutsideTouchable(true);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The back key closes the popup. */
    public void setBackBtnDismiss() {
        popupWindow.setFocusable(true);
    }

    public void setBackBtnDismissDisenble() {
        popupWindow.setFocusable(false);
    }

    public void setShowCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    private void show(int gravity, int x, int y, int animStyle) {
        if (popupWindow.isShowing()) return;
        popupWindow.setAnimationStyle(animStyle);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
        if (showCallback != null) showCallback.onShow();
    }

    public void showDialog(int x, int y, int animStyle) {
        show(Gravity.TOP | Gravity.START, x, y, animStyle);
    }

    public void showDialogAtCenter(int animStyle) {
        show(Gravity.CENTER, 0, 0, animStyle);
    }

    /** At the centre over a dimmed screen. */
    public void showDialogAtCenterWithBackground(int animStyle) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        view.setBackgroundColor(0x80000000);
        show(Gravity.CENTER, 0, 0, animStyle);
    }

    public void showDialogAtBottom(int animStyle) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        show(Gravity.BOTTOM, 0, 0, animStyle);
    }

    public void dismissDialog() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public int getWidth() {
        return view.getMeasuredWidth();
    }

    public int getHeight() {
        return view.getMeasuredHeight();
    }
}
