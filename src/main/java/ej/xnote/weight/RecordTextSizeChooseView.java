/*
 * Shows a row of eight font-size buttons. A tap marks one as selected by swapping icons and
 * reports its name. In order the names are smaller, small, middle, big, bigger, large, larger and
 * max. updateView is the only place that sets the icons: taps call it and then notify the
 * SizeChangeListener, while setFontSize and setTheme call it without notifying. The current name
 * is kept in fontSize, so a later redraw restores the same selection.
 */
package ej.xnote.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.easynote.cn.R;

public class RecordTextSizeChooseView extends LinearLayout {

    /**
     * Starts empty, so the first setTheme call with any other value triggers a redraw.
     */
    private String theme = "";
    private SizeChangeListener sizeChangeListener;
    /**
     * Last name passed to updateView; setTheme redraws with it, and it starts at "middle" to match
     * the constructor.
     */
    private String fontSize = "middle";

    /**
     * Buttons 1 to 8, from the smallest size to the largest, each matching one name and one icon
     * pair.
     */
    private ImageView fontSize1View;
    private ImageView fontSize2View;
    private ImageView fontSize3View;
    private ImageView fontSize4View;
    private ImageView fontSize5View;
    private ImageView fontSize6View;
    private ImageView fontSize7View;
    private ImageView fontSize8View;

    /**
     * Receives one of the eight size names, only when the user taps a button.
     */
    public interface SizeChangeListener {
        void onSizeChange(String size);
    }

    public RecordTextSizeChooseView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's views to this LinearLayout, so
        // the lookups below search that tree.
        View root = LayoutInflater.from(context).inflate(R.layout.popup_change_note_text_size, this);
        FrameLayout rootView = root.findViewById(R.id.root_view);
        fontSize1View = root.findViewById(R.id.font_size_1_view);
        fontSize2View = root.findViewById(R.id.font_size_2_view);
        fontSize3View = root.findViewById(R.id.font_size_3_view);
        fontSize4View = root.findViewById(R.id.font_size_4_view);
        fontSize5View = root.findViewById(R.id.font_size_5_view);
        fontSize6View = root.findViewById(R.id.font_size_6_view);
        fontSize7View = root.findViewById(R.id.font_size_7_view);
        fontSize8View = root.findViewById(R.id.font_size_8_view);
        // Each button first updates the icons and then notifies the listener; with no listener
        // set, only the icons change.
        fontSize1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("smaller");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("smaller");
                }
            }
        });

        fontSize2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("small");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("small");
                }
            }
        });

        fontSize3View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("middle");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("middle");
                }
            }
        });

        fontSize4View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("big");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("big");
                }
            }
        });

        fontSize5View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("bigger");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("bigger");
                }
            }
        });

        fontSize6View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("large");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("large");
                }
            }
        });

        fontSize7View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("larger");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("larger");
                }
            }
        });

        fontSize8View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView("max");
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange("max");
                }
            }
        });
        // Shows "middle" as selected at start without notifying any listener.
        updateView("middle");
    }

    private void updateView(String fontSize) {
        // The value is stored before the null check, so a null leaves the icons unchanged but
        // makes the later redraw from setTheme do nothing as well.
        this.fontSize = fontSize;
        if(fontSize == null) {
            return;
        }
        // Every branch sets all eight icons, so the button that was checked before goes back to
        // its plain icon.
        if(fontSize.equals("smaller")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_checked_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("small")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_checked_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("middle")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_checked_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("big")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_checked_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("bigger")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_checked_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("large")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_checked_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else if(fontSize.equals("larger")) {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_checked_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_8);
        } else {
            fontSize1View.setImageResource(R.drawable.font_size_icon_1);
            fontSize2View.setImageResource(R.drawable.font_size_icon_2);
            fontSize3View.setImageResource(R.drawable.font_size_icon_3);
            fontSize4View.setImageResource(R.drawable.font_size_icon_4);
            fontSize5View.setImageResource(R.drawable.font_size_icon_5);
            fontSize6View.setImageResource(R.drawable.font_size_icon_6);
            fontSize7View.setImageResource(R.drawable.font_size_icon_7);
            fontSize8View.setImageResource(R.drawable.font_size_icon_checked_8);
        }
    }

    /**
     * Sets the selection from outside, for example from a saved setting, without calling the
     * SizeChangeListener.
     */
    public void setFontSize(String fontSize) {
        updateView(fontSize);
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setTheme(String theme) {
        // Redraws only when the theme changes. updateView reads no theme value, so the same icon
        // resources are set again.
        if(!this.theme.equals(theme)) {
            this.theme = theme;
            updateView(fontSize);
        }
    }
}
