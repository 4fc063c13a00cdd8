/*
 * Holds the views of the file manager layout as final fields, so screen code reads them directly
 * instead of looking each one up. Only root is handed out through getRoot.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.TitleSearchView;

/** View binding of the file manager's layout (activity_file_manager_list), built by FileManagerListActivity. */
public final class FileManagerListBinding implements ViewBinding {
    /**
     * The outermost view, the one getRoot returns. rootLayout is a separate field and is never
     * returned in its place.
     */
    public final LinearLayout root;
    public final ImageView backView;
    public final RecyclerView fileListView;
    public final RecyclerView pathListView;
    public final LinearLayout rootLayout;
    public final LinearLayout sortLayout;
    public final TextView sortText;
    public final ImageView searchIcon;
    public final TitleSearchView searchView;

    /**
     * Takes every view already found and checks none of them, so a null passed in stays null in
     * its field.
     */
    public FileManagerListBinding(LinearLayout root, ImageView backView, RecyclerView fileListView, RecyclerView pathListView,
            LinearLayout rootLayout, LinearLayout sortLayout, TextView sortText, ImageView searchIcon, TitleSearchView searchView) {
        this.root = root;
        this.backView = backView;
        this.fileListView = fileListView;
        this.pathListView = pathListView;
        this.rootLayout = rootLayout;
        this.sortLayout = sortLayout;
        this.sortText = sortText;
        this.searchIcon = searchIcon;
        this.searchView = searchView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
