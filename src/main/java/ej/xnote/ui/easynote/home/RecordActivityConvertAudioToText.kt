/*
 * Refreshes the subscription data, then picks one of three main-thread UI handlers: Ui1 with a new
 * convert task, Ui2 when the record already has a task id, and Ui3 when the subscription check
 * fails.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import ej.xnote.vo.AudioConvertTaskResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 发送识别语音转文字的请求
internal suspend fun RecordActivity.convertAudioToText(duration: Long) {
    // 获得订阅信息
    updateSubscribeInfo()
    // 判断当前是否有订阅，并且剩余时间大于等于本次计费的时间
    if (isAudioConvertSubscribe && audioConvertSubscribeTime != null && audioConvertSubscribeTime!! >= duration) {
        // 判断之前是否转换过，没有转换记录才能转
        if (TextUtils.isEmpty(mRecord!!.audioConvertTaskId)) {
            // The task is created on the calling dispatcher, and its result reaches the
            // main-thread handler through a Ref holder.
            val atr = Ref.ObjectRef<AudioConvertTaskResult>()
            atr.element = toMakeAudioConvertTask(duration)
            withContext(Dispatchers.Main) {
                convertAudioToTextUi1(atr.element)
            }
        } else {
            withContext(Dispatchers.Main) {
                convertAudioToTextUi2()
            }
        }
    } else {
        // This branch runs when there is no subscription, when the remaining time is null, or when
        // it is below duration, for example 30 left against a duration of 60.
        withContext(Dispatchers.Main) {
            convertAudioToTextUi3()
        }
    }
}
