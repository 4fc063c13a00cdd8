/*
 * A DrawerLayout that adds nothing; @JvmOverloads gives it the constructors views need from code
 * and XML.
 */
package ej.xnote.ui.easynote.home.weight

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class CustomDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DrawerLayout(context, attrs)
