/*
 * Sets the fragment's isVip from goods cached locally for the saved user token. With no stored
 * token it returns early and leaves isVip as it was. Otherwise isVip becomes true only if a row
 * has goodsTypeId 8, status 1 and an end time not before now.
 */
package ej.xnote.weight

import android.text.TextUtils
import androidx.preference.PreferenceManager
import ej.xnote.db.NoteDatabase

internal suspend fun checkVipStatus(fragment: RecordRateDialogFragment) {
    with(fragment) {
        val context = requireContext()
        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val noteUserToken =
            defaultSharedPreferences.getString("note_user_token_key", "")
        if (TextUtils.isEmpty(noteUserToken)) return

        val userGoodsDao = NoteDatabase.get().userGoodsDao()
        val userGoods = userGoodsDao.getUserGoodsByToken(noteUserToken!!)
        var vip = false
        var loop = true
        userGoods.forEach {
            val goodsTypeId = it.goodsTypeId
            if(loop && goodsTypeId != null && goodsTypeId == 8) {
                val status = it.status
                if(status != null && status == 1) {
                    val effictEndTime = it.effictEndTime!!
                    val formatString = simpleDateFormat.format(System.currentTimeMillis())
                    // Compares text, so this follows time order only when both strings share
                    // simpleDateFormat's fixed-width layout.
                    if (effictEndTime >= formatString) {
                        vip = true
                        loop = false
                    }
                }
            }
        }
        isVip = vip
    }
}
