package ej.easyfone.easynote.common;

/** A screen that follows theme changes announced by NoteApplication.notifyByThemeChanged. */
public interface ThemeChangeObserver {
    void loadingCurrentTheme();

    void notifyByThemeChanged();
}
