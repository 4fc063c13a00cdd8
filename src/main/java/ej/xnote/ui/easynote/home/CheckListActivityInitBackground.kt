/*
 * Reads the stored background path through homeViewModel and loads it with NoteUtils. Only when
 * that load gives a non-null bitmap is an InitBackgroundLayoutListener registered on
 * background_layout.
 */
package ej.xnote.ui.easynote.home

import android.widget.LinearLayout
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.easynote.cn.R

//初始化赋值
internal suspend fun CheckListActivity.loadBackground() {
    val bgSettingValue = homeViewModel.getSettingByKey("","BACKGROUND_PATH")
    if (bgSettingValue!=null){
        // A stored setting must carry a non-null value, or this line throws.
        bgPath = bgSettingValue.value!!
        backgroundBp = NoteUtils.loadBackground(this,bgPath)
        if (backgroundBp!=null){
            findViewById<LinearLayout>(R.id.background_layout).viewTreeObserver.addOnGlobalLayoutListener(InitBackgroundLayoutListener(this))
        }
    }
}
