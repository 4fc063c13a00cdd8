/*
 * Shows one colour square per theme name. A tap stores the name as curTheme and reports the paired
 * colour to a ThemeColorListener. curTheme starts as the stored theme mode.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.widget.LinearLayout;

import ej.easyfone.easynote.NoteApplication;

/** The theme menu of the background screen: one colour square per theme, each tagged with the theme's name. */
public class BgThemeColorMenuView extends LinearLayout {
    public interface ThemeColorListener {
        void changeThemeColor(int color);
    }

    private static final String[] THEMES = {"light", "red_theme", "cyan_theme", "orange_theme"};
    /**
     * Paired with THEMES by index, so both arrays must keep the same length and order.
     */
    private static final int[] COLORS = {0xFF3F51B5, 0xFFC62828, 0xFF00838F, 0xFFEF6C00};
    private ThemeColorListener listener;
    private String curTheme;

    public BgThemeColorMenuView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        curTheme = NoteApplication.getmInstance().getDbService().getThemeMode();
        for (int i = 0; i < THEMES.length; i++) {
            final String theme = THEMES[i];
            final int color = COLORS[i];
            // The square is tagged with the theme name rather than its colour.
            BgFontColorMenuView.addSwatch(this, color, theme, v -> {
                curTheme = theme;
                if (listener != null) listener.changeThemeColor(color);
            });
        }
    }

    public void setThemeColorListener(ThemeColorListener listener) {
        this.listener = listener;
    }

    public String getCurTheme() {
        return curTheme;
    }
}
