package ej.easyfone.easynote.view

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/** A wrapped text block drawn onto the share pictures. */
@Suppress("DEPRECATION")
class TextLayout(
    text: CharSequence?, paint: TextPaint, width: Int, align: Layout.Alignment,
    spacingMult: Float, spacingAdd: Float, includePad: Boolean
) : StaticLayout(text ?: "", paint, width, align, spacingMult, spacingAdd, includePad)
