package ej.xnote

import ej.easyfone.easynote.NoteApplication

/** The application as the theme code sees it (the one instance is the RecordApplication). */
open class ThemeSupport : NoteApplication() {
    companion object {
        @JvmStatic
        fun getInstance(): ThemeSupport = RecordApplication.getInstance()
    }

    /** The current theme as the older "+" menu reads it: resFrom is the theme's name (DbService). */
    class ThemeData(val resFrom: String)

    /**
     * Each call makes a new ThemeData with the theme name at that moment; it does not follow later
     * changes.
     */
    fun getThemeData(): ThemeData = ThemeData(dbService.themeMode)

    /** The theme and settings as the older main screen reads them: the settings rows of DbService. */
    class ThemeManager {
        class Settings {
            /**
             * Read from DbService on every call, never cached.
             */
            fun getThemeName(): String = NoteApplication.getmInstance().dbService.themeMode

            fun update(values: android.content.ContentValues) = NoteApplication.getmInstance().dbService.updateSettingById(values)
        }

        private val settings = Settings()

        fun getSettings(): Settings = settings

        fun setMainActivityActive(active: Boolean) = NoteApplication.getmInstance().setMainActivityStart(active)

        /** The screens redraw their texts and colours, as after a theme change. */
        fun onLocaleChanged() = NoteApplication.getmInstance().notifyByThemeChanged()

        companion object {
            // One ThemeManager per process. Its Settings holds no state of its own.
            private val instance = ThemeManager()

            @JvmStatic
            fun getInstance(): ThemeManager = instance
        }
    }
}
