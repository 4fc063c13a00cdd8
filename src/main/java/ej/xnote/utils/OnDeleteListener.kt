/*
 * A single-method callback that is handed the CheckItem a delete action concerns.
 */
package ej.xnote.utils

import ej.xnote.vo.CheckItem

interface OnDeleteListener {
    fun onDelete(checkItem: CheckItem)
}
