package ej.xnote.ui.easynote.home

import android.appwidget.AppWidgetProvider

/** The checklist home-screen widget; a checklist screen tells it to refresh (easynote(_pro)_action_check_widget_update). */
open class CheckWidgetProvider : AppWidgetProvider()

/** The second size of the checklist widget. */
class CheckWidgetProvider1 : CheckWidgetProvider()
