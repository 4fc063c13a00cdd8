package ej.xnote.ui.easynote.home

import android.appwidget.AppWidgetProvider
import ej.xnote.vo.Record

/** The home-screen text widgets (two sizes); the notes screens only tell them to update. Their view is the widget issue's. */
class TextWidgetProvider : AppWidgetProvider() {
    companion object {
        @JvmField
        var mTextRecords: MutableList<Record> = ArrayList()
    }
}

class TextWidgetProvider1 : AppWidgetProvider() {
    companion object {
        @JvmField
        var mTextRecords: MutableList<Record> = ArrayList()
    }
}
