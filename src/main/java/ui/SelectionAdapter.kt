package ui

import android.content.Context
import android.widget.ArrayAdapter

/** The options of the sort choice, one checkable row each. */
class SelectionAdapter(context: Context, options: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, options)
