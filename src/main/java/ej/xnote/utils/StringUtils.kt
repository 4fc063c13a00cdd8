package ej.xnote.utils

object StringUtils {
    /** An account with its middle masked: 13812345678 -> 138****5678; short ones keep only the first character. */
    fun getAccountHideText(account: String?): String {
        if (account.isNullOrEmpty()) return ""
        return if (account.length >= 8) account.take(3) + "****" + account.takeLast(4)
        else account.take(1) + "*".repeat(account.length - 1)
    }
}
