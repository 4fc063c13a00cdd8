// Stand-in for the paid audio-to-text (speech) service: knows only subscriptions a test registers, so by default nobody has one and every request is refused.
package ej.xnote.net

import ej.xnote.vo.AudioConvertTaskResult
import java.util.UUID

object AudioConvertServer {
    private val seconds = mutableMapOf<String, Long>()

    /** The seconds of conversion left to the account behind [token]; null when it has no subscription. */
    @Synchronized
    fun getSubscribeTime(token: String): Long? = seconds[token]

    /** Accepts a task of [duration] seconds only within the subscription's time left, which it uses up. */
    @Synchronized
    fun makeTask(token: String, audioPath: String, duration: Long): AudioConvertTaskResult {
        val left = seconds[token] ?: return AudioConvertTaskResult(1, null, "no subscription")
        if (left < duration) return AudioConvertTaskResult(2, null, "not enough time left")
        seconds[token] = left - duration
        return AudioConvertTaskResult(0, UUID.randomUUID().toString(), audioPath)
    }

    @Synchronized
    fun register(token: String, secondsLeft: Long) { seconds[token] = secondsLeft }

    @Synchronized
    fun clear() = seconds.clear()
}
