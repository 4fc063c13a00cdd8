/*
 * Shows a full-width popup with five tappable areas that select a text size string, from "smaller"
 * through "middle" to "bigger". The constructor inflates and sizes the content, reads the saved
 * size from the app's database service and highlights the matching icon. Each tap rehighlights
 * through setProgress and then passes the same string to the SizeChangeListener, if one is set.
 * showDialog places the popup just above an anchor view using the height measured once in the
 * constructor, and dismissPopup closes it. The five icon fields are the shared state that
 * setProgress rewrites on every selection.
 */
package ej.easyfone.easynote.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyjoy.easynote.R;

public class ChangeNoteTextSizePopup {
    /**
     * Created once in the constructor and never reassigned, so the same window is reused for every
     * show and dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * Screen width in pixels from NoteUtils; each area gets a fifth of it and the two lines get a
     * tenth of it as margin.
     */
    private int screenW = 0;
    /**
     * Area height in pixels, taken from a dimension resource and applied to every area by
     * setItemArea.
     */
    private int itemH = 0;

    /**
     * Icons in selection order; setProgress gives one of them the font_cursor_p image and the
     * other four font_cursor_n.
     */
    private ImageView smallerIcon;
    private ImageView smallIcon;
    private ImageView middleIcon;
    private ImageView bigIcon;
    private ImageView biggerIcon;

    /**
     * Receives one of the five literal size strings after the icons have already been updated.
     */
    public interface SizeChangeListener {
        void onSizeChange(String size);
    }

    private SizeChangeListener sizeChangeListener;

    public ChangeNoteTextSizePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_backup, null);
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED with size 0, gives the content its
        // natural size, so getHeight works before the popup is ever shown; showDialog relies on
        // that.
        view.measure(0, 0);

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setAnimationStyle(R.style.add_note_popup);
        popupWindow.getContentView().measure(0, 0);

        screenW = NoteUtils.getWidth(context);
        // getDimension returns pixels as a float and the cast truncates, e.g. 48.7 becomes 48.
        itemH = (int) context.getResources().getDimension(R.dimen.font_size_area);

        LinearLayout smallerArea = (LinearLayout) view.findViewById(com.facebook.ads.R.id.showHome);
        LinearLayout smallArea = (LinearLayout) view.findViewById(R.id.shortcut_record);
        LinearLayout middleArea = (LinearLayout) view.findViewById(R.id.logo_image);
        LinearLayout bigArea = (LinearLayout) view.findViewById(R.id.big);
        LinearLayout biggerArea = (LinearLayout) view.findViewById(R.id.bigger);

        View line = view.findViewById(R.id.fingerprint_app_image);
        View line2 = view.findViewById(R.id.index);

        smallerIcon = (ImageView) view.findViewById(com.facebook.ads.R.id.showTitle);
        smallIcon = (ImageView) view.findViewById(com.facebook.ads.R.id.showCustom);
        middleIcon = (ImageView) view.findViewById(R.id.masked);
        bigIcon = (ImageView) view.findViewById(R.id.big_icon);
        biggerIcon = (ImageView) view.findViewById(R.id.bigger_icon);

        // Each of the five handlers updates the icons first and then notifies; with no listener
        // set, only the icons change.
        view.findViewById(com.facebook.ads.R.id.showHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgress("smaller");
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("smaller");
                }
            }
        });
        view.findViewById(R.id.shortcut_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgress("small");
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("small");
                }
            }
        });
        view.findViewById(R.id.logo_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgress("middle");
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("middle");
                }
            }
        });
        view.findViewById(R.id.big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgress("big");
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("big");
                }
            }
        });
        view.findViewById(R.id.bigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgress("bigger");
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("bigger");
                }
            }
        });

        // Runs after the icons are looked up, so setProgress has views to change. A stored value
        // matching none of the four explicit names highlights middle, and null leaves the layout's
        // own images.
        String size = NoteApplication.getmInstance().getDbService().getFontSize();
        setProgress(size);

        // setItemArea casts to LinearLayout.LayoutParams, so each area must be a direct child of a
        // LinearLayout, or the cast throws ClassCastException.
        setItemArea(smallArea);
        setItemArea(smallerArea);
        setItemArea(middleArea);
        setItemArea(bigArea);
        setItemArea(biggerArea);

        // Offsets the two lines by half an area width, which is the centre of the first and last
        // of the five areas; on a 1080-pixel-wide screen the areas are 216 wide and the margins
        // 108. The casts require both lines to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
        params.leftMargin = screenW / 10;
        line.setLayoutParams(params);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) line2.getLayoutParams();
        params2.rightMargin = screenW / 10;
        line2.setLayoutParams(params2);
    }

    /**
     * Five areas at a fifth of the width each span the screen. Integer division drops the
     * remainder, e.g. 1082 / 5 = 216 leaves 2 pixels uncovered.
     */
    private void setItemArea(LinearLayout item) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        params.width = screenW / 5;
        params.height = itemH;
        item.setLayoutParams(params);
    }

    /**
     * The match uses equals, so it is case-sensitive. "middle" has no branch of its own and is
     * reached through the final else, like any unrecognised string.
     */
    private void setProgress(String progress) {
        if (progress != null) {
            if (progress.equals("smaller")) {
                smallerIcon.setImageResource(R.mipmap.font_cursor_p);
                smallIcon.setImageResource(R.mipmap.font_cursor_n);
                middleIcon.setImageResource(R.mipmap.font_cursor_n);
                bigIcon.setImageResource(R.mipmap.font_cursor_n);
                biggerIcon.setImageResource(R.mipmap.font_cursor_n);
            } else if (progress.equals("small")) {
                smallerIcon.setImageResource(R.mipmap.font_cursor_n);
                smallIcon.setImageResource(R.mipmap.font_cursor_p);
                middleIcon.setImageResource(R.mipmap.font_cursor_n);
                bigIcon.setImageResource(R.mipmap.font_cursor_n);
                biggerIcon.setImageResource(R.mipmap.font_cursor_n);
            } else if (progress.equals("big")) {
                smallerIcon.setImageResource(R.mipmap.font_cursor_n);
                smallIcon.setImageResource(R.mipmap.font_cursor_n);
                middleIcon.setImageResource(R.mipmap.font_cursor_n);
                bigIcon.setImageResource(R.mipmap.font_cursor_p);
                biggerIcon.setImageResource(R.mipmap.font_cursor_n);
            } else if (progress.equals("bigger")) {
                smallerIcon.setImageResource(R.mipmap.font_cursor_n);
                smallIcon.setImageResource(R.mipmap.font_cursor_n);
                middleIcon.setImageResource(R.mipmap.font_cursor_n);
                bigIcon.setImageResource(R.mipmap.font_cursor_n);
                biggerIcon.setImageResource(R.mipmap.font_cursor_p);
            } else {
                smallerIcon.setImageResource(R.mipmap.font_cursor_n);
                smallIcon.setImageResource(R.mipmap.font_cursor_n);
                middleIcon.setImageResource(R.mipmap.font_cursor_p);
                bigIcon.setImageResource(R.mipmap.font_cursor_n);
                biggerIcon.setImageResource(R.mipmap.font_cursor_n);
            }
        }
    }


    /**
     * Places the popup's top-left corner so that its bottom sits 5 pixels above the anchor's top
     * edge: an anchor at y = 1800 with a 300-pixel-tall popup gives y = 1495. The x position is
     * the anchor's left edge.
     */
    public void showDialog(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Log.i("", "showDialog>>>" + location[0]);
        Log.i("", "showDialog>>>" + location[1]);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - getHeight() - 5);
    }

    /**
     * Returns true only when it actually closed a visible popup, so a caller can tell whether
     * anything was dismissed.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    /**
     * Comes from the constructor's unspecified measurement, so this is the content's natural
     * width, not the MATCH_PARENT width the window takes on screen.
     */
    public int getWidth() {
        return popupWindow.getContentView().getMeasuredWidth();
    }

    /**
     * Also fixed at the constructor's measurement; later changes to the content are not reflected
     * until it is measured again.
     */
    public int getHeight() {
        return popupWindow.getContentView().getMeasuredHeight();
    }
}
