// Stand-in: a frame layout of another of the maker's apps, named by FragmentGameBinding; a plain FrameLayout here.
package ej.easyjoy.screenlock.cn.amusement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayout1 extends FrameLayout {
    public CustomFrameLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
