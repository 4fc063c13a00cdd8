/*
 * Inflates the text-editing toolbar into itself and offers setters that wire each button's icon,
 * click listener or enabled state. Each setter looks up its child view by id at call time, so any
 * of them may be called after construction, in any order. Paired setters use one id each, so the
 * icon and listener for save, the menu button, and the next and last buttons with their enable
 * switches all act on the same views.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.easynote.R;

public class TextToolBar extends LinearLayout {
    /**
     * inflate() with a non-null root returns that root, so view is this toolbar itself.
     */
    private View view;

    public TextToolBar(Context context) {
        super(context);
        init(context);
    }

    public TextToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(
                R.layout.common_text_toolbar, this);
    }

    /**
     * Uses the same id as setEditSaveListener, so the icon shown and the click handled belong to
     * one button.
     */
    public void setEditSaveIcon(int resId) {
        ImageView imageView = (ImageView) view
                .findViewById(com.facebook.ads.R.id.edit_query);
        imageView.setImageResource(resId);
    }

    public void setTextMenuIcon(int resId) {
        ImageView imageView = (ImageView) view.findViewById(R.id.tag_name);
        imageView.setImageResource(resId);
    }

    public void setEditSaveListener(OnClickListener listener) {
        view.findViewById(com.facebook.ads.R.id.edit_query).setOnClickListener(
                listener);
    }

    public void setTextMenuListener(OnClickListener listener) {
        view.findViewById(R.id.tag_name).setOnClickListener(listener);
    }

    public void setAddTimeListener(OnClickListener listener) {
        view.findViewById(R.id.add_time_icon).setOnClickListener(listener);
    }

    public void setPasteListener(OnClickListener listener) {
        view.findViewById(R.id.add_paste_icon).setOnClickListener(listener);
    }

    public void setChangeTextSizeListener(OnClickListener listener) {
        view.findViewById(R.id.change_size_icon).setOnClickListener(listener);
    }

    public void setSearchListener(OnClickListener listener) {
        view.findViewById(R.id.save_non_transition_alpha).setOnClickListener(
                listener);
    }

    public void setNextListener(OnClickListener listener) {
        view.findViewById(R.id.mini).setOnClickListener(listener);
    }

    public void setLastListener(OnClickListener listener) {
        view.findViewById(com.facebook.ads.R.id.info).setOnClickListener(
                listener);
    }

    /**
     * A disabled view delivers no clicks, so this gates whatever setNextListener installed.
     */
    public void setNextEnable(boolean enable) {
        view.findViewById(R.id.mini).setEnabled(enable);
    }

    public void setLastEnable(boolean enable) {
        view.findViewById(com.facebook.ads.R.id.info).setEnabled(enable);
    }
}
