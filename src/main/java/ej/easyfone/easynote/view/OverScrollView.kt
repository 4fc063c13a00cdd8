package ej.easyfone.easynote.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** A vertical scroll view that may be pulled past its ends. */
class OverScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    init {
        // Pulling past the ends is allowed even when the content is shorter than the view.
        overScrollMode = OVER_SCROLL_ALWAYS
    }
}
