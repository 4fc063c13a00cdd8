package ej.xnote.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object StringUtils {
    /** An account with its middle masked: 13812345678 -> 138****5678; short ones keep only the first character. */
    fun getAccountHideText(account: String?): String {
        if (account.isNullOrEmpty()) return ""
        // Accounts of 8 or more characters keep their first 3 and last 4. Shorter ones keep only
        // the first character, so "abcde" becomes "a****".
        return if (account.length >= 8) account.take(3) + "****" + account.takeLast(4)
        else account.take(1) + "*".repeat(account.length - 1)
    }

    /** The text with every occurrence of the keyword in colour. */
    fun searchText(text: String, keyword: String, color: Int): SpannableString {
        val spannable = SpannableString(text)
        if (keyword.isEmpty()) return spannable
        var i = text.indexOf(keyword)
        while (i >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after each match, so matches never overlap. For example, "aa" in
            // "aaa" colours only 0..2.
            i = text.indexOf(keyword, i + keyword.length)
        }
        return spannable
    }
}
