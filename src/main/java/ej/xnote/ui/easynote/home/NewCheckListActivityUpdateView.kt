/*
 * Loads a check list's display state: sets the VIP flag from the user's goods, applies stored font
 * color and background, resolves the record's tag, then reads its check items and passes them to
 * the views on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewCheckListActivity.loadCheckListData(fileName: String?) {
    val userGoods = homeViewModel.getUserGoodsByToken(
        PreferenceManager.getDefaultSharedPreferences(this).getString("note_user_token_key","")!!
    )
    for (goods in userGoods) {
        // Any one goods entry with status 1 and type 8 sets the flag; it is never reset here.
        if (goods.status == 1 && goods.goodsTypeId == 8) {
            isVip = true
        }
    }
    // The default is set first so it remains when no FONT_COLOR setting exists.
    fontColor = resources.getColor(R.color.font_color_a)
    homeViewModel.getSettingByKey(
        userId,
        "FONT_COLOR"
    )?.let {
        fontColor = it.value!!.toInt()
    }
    homeViewModel.getSettingByKey(
        userId,
        "BACKGROUND_PATH"
    )?.let {
        bgPath = it.value!!
        backgroundBp = NoteUtils.loadBitmap(this, bgPath)
    }
    if(checkRecord!!.noteTagId > 0 ){
        checkTag = homeViewModel.getTagById(userId, checkRecord!!.noteTagId)
    }
    if(!TextUtils.isEmpty(fileName)){
        initLastVersionData(fileName, checkRecord!!.recordId)
    }
    //------------------------------- 数据库操作 -------------------------------
    var list: List<CheckItem>? = null
    // With an empty record id no query runs and updateCheckItemViews receives null.
    if (!TextUtils.isEmpty(checkRecord!!.recordId!!)) {
        list = homeViewModel.getCheckItemsById(checkRecord!!.recordId!!)
    }
    withContext(Dispatchers.Main) {
        updateCheckItemViews(list)
    }
}
