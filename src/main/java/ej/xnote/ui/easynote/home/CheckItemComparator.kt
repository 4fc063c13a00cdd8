/*
 * Compares check items for sorting by one of four keys picked by sortModel: createOrder for 0,
 * checkContent for 1, createTime for 2, and checkedTime for any other value. For the first three
 * keys, isSortDown true gives ascending order and false reverses it.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CheckItem

internal class CheckItemComparator(private val sortModel: Int, private val isSortDown: Boolean) :
    Comparator<CheckItem> {

    override fun compare(o1: CheckItem, o2: CheckItem): Int {
        when (sortModel) {
            // With isSortDown true, createOrder sorts ascending. For example, orders 3 and 5 give
            // -2, so the item with order 3 comes first.
            0 -> return if (isSortDown) {
                o1.createOrder - o2.createOrder
            } else {
                o2.createOrder - o1.createOrder
            }
            1 -> return if (isSortDown) {
                o1.checkContent.compareTo(o2.checkContent)
            } else {
                o2.checkContent.compareTo(o1.checkContent)
            }
            // The Long values are compared directly, so wide gaps keep the right sign.
            2 -> return if (isSortDown) {
                o1.createTime.compareTo(o2.createTime)
            } else {
                o2.createTime.compareTo(o1.createTime)
            }
            else -> return if (isSortDown) {
                // With isSortDown true, the larger checkedTime comes first, so an unchecked item
                // (0) falls after a checked one. For example, 0 against 500 gives 1. When both
                // items are unchecked, the newest createTime comes first.
                when {
                    o1.checkedTime == 0L && o2.checkedTime == 0L ->
                        o2.createTime.compareTo(o1.createTime)
                    o2.checkedTime - o1.checkedTime > 0 -> 1
                    o2.checkedTime - o1.checkedTime == 0L -> 0
                    else -> -1
                }
            } else {
                // With isSortDown false, the order flips: the smaller checkedTime comes first.
                // When both items are unchecked, the oldest createTime comes first.
                when {
                    o1.checkedTime == 0L && o2.checkedTime == 0L ->
                        o1.createTime.compareTo(o2.createTime)
                    o1.checkedTime - o2.checkedTime > 0 -> 1
                    o1.checkedTime - o2.checkedTime == 0L -> 0
                    else -> -1
                }
            }
        }
    }
}
