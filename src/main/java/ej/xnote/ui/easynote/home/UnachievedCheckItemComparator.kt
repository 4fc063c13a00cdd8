/*
 * Sorts check items so that higher createOrder values come first.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CheckItem

import java.util.Comparator

internal object UnachievedCheckItemComparator : Comparator<CheckItem> {
    override fun compare(o1: CheckItem, o2: CheckItem): Int {
        // Example: o1 8 and o2 2 give -6, so 8 sorts first.
        return o2.createOrder - o1.createOrder
    }
}
