/*
 * Sorts check items so that higher createOrder values come first.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CheckItem

import java.util.Comparator

internal object AchievedCheckItemComparator : Comparator<CheckItem> {
    override fun compare(o1: CheckItem, o2: CheckItem): Int {
        // Example: o1 3 and o2 5 give 2, so 5 sorts before 3.
        return o2.createOrder - o1.createOrder
    }
}
