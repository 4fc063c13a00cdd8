package ej.xnote.ui.easynote.home

import android.appwidget.AppWidgetProvider

/** The voice-note home-screen widget; a screen tells it to redraw with "easynote_pro_action_voice_widget_update". */
class RecordWidgetProvider : AppWidgetProvider()
