package ej.easyfone.easynote.Utils

object TimeUtils {
    /** A record's modify time of [time] (0: now), in the format DateUtils gives every record. */
    @JvmStatic
    fun getTime(time: Long): String = DateUtils.getModifyTime(time)
}
