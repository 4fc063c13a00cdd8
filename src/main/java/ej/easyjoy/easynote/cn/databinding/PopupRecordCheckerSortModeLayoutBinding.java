/*
 * Binds the sort-mode popup layout, which offers four sort choices: default, name, create time and
 * complete time. Each choice is made of a LinearLayout menu row, an ImageView icon and a TextView
 * title, and the layout also holds an inner LinearLayout. inflate creates the tree and hands the
 * root to bind. bind resolves all thirteen views by id and passes them to the private constructor,
 * or throws a NullPointerException naming the first one missing.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupRecordCheckerSortModeLayoutBinding implements ViewBinding {
    /**
     * The view given to bind, exposed through getRoot; it is kept separate from rootView, which
     * comes from an id lookup.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout rootView;

    /**
     * The icon, menu and title fields come in groups of three per sort choice, and bind looks up
     * each group in icon, menu, title order.
     */
    @NonNull
    public final ImageView sortCompleteTimeIcon;

    @NonNull
    public final LinearLayout sortCompleteTimeMenu;

    @NonNull
    public final TextView sortCompleteTimeTitle;

    @NonNull
    public final ImageView sortCreateTimeIcon;

    @NonNull
    public final LinearLayout sortCreateTimeMenu;

    @NonNull
    public final TextView sortCreateTimeTitle;

    @NonNull
    public final ImageView sortDefaultIcon;

    @NonNull
    public final LinearLayout sortDefaultMenu;

    @NonNull
    public final TextView sortDefaultTitle;

    @NonNull
    public final ImageView sortNameIcon;

    @NonNull
    public final LinearLayout sortNameMenu;

    @NonNull
    public final TextView sortNameTitle;

    /**
     * Stores the views as given without checking them; bind has ensured none is null by the time
     * it calls this.
     */
    private PopupRecordCheckerSortModeLayoutBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout rootView, @NonNull ImageView sortCompleteTimeIcon,
            @NonNull LinearLayout sortCompleteTimeMenu, @NonNull TextView sortCompleteTimeTitle,
            @NonNull ImageView sortCreateTimeIcon, @NonNull LinearLayout sortCreateTimeMenu,
            @NonNull TextView sortCreateTimeTitle, @NonNull ImageView sortDefaultIcon,
            @NonNull LinearLayout sortDefaultMenu, @NonNull TextView sortDefaultTitle,
            @NonNull ImageView sortNameIcon, @NonNull LinearLayout sortNameMenu,
            @NonNull TextView sortNameTitle) {
        this.root = root;
        this.rootView = rootView;
        this.sortCompleteTimeIcon = sortCompleteTimeIcon;
        this.sortCompleteTimeMenu = sortCompleteTimeMenu;
        this.sortCompleteTimeTitle = sortCompleteTimeTitle;
        this.sortCreateTimeIcon = sortCreateTimeIcon;
        this.sortCreateTimeMenu = sortCreateTimeMenu;
        this.sortCreateTimeTitle = sortCreateTimeTitle;
        this.sortDefaultIcon = sortDefaultIcon;
        this.sortDefaultMenu = sortDefaultMenu;
        this.sortDefaultTitle = sortDefaultTitle;
        this.sortNameIcon = sortNameIcon;
        this.sortNameMenu = sortNameMenu;
        this.sortNameTitle = sortNameTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and false, so the returned root is detached and carries no
     * parent-derived layout parameters.
     */
    @NonNull
    public static PopupRecordCheckerSortModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupRecordCheckerSortModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here; attaching is left to the
        // addView below, which needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.popup_record_checker_sort_mode_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupRecordCheckerSortModeLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the field name reported when that view is missing.
        String missingId;
        // The labeled block lets any failed lookup jump straight to the throw after it, skipping
        // the return.
        missingId: {
            missingId = "rootView";
            // This lookup comes first here, so a tree missing both this literal id and later ones
            // reports "rootView"; findViewById also matches the receiver, so rootView_ can be the
            // root itself.
            LinearLayout rootView_ = rootView.findViewById(2131297526);
            if (rootView_ == null) {
                break missingId;
            }

            missingId = "sortCompleteTimeIcon";
            // From here each sort choice is checked icon, menu, then title, with the choices taken
            // in complete-time, create-time, default, name order.
            ImageView sortCompleteTimeIcon = rootView.findViewById(R.id.sort_complete_time_icon);
            if (sortCompleteTimeIcon == null) {
                break missingId;
            }

            missingId = "sortCompleteTimeMenu";
            LinearLayout sortCompleteTimeMenu = rootView.findViewById(R.id.sort_complete_time_menu);
            if (sortCompleteTimeMenu == null) {
                break missingId;
            }

            missingId = "sortCompleteTimeTitle";
            TextView sortCompleteTimeTitle = rootView.findViewById(R.id.sort_complete_time_title);
            if (sortCompleteTimeTitle == null) {
                break missingId;
            }

            missingId = "sortCreateTimeIcon";
            ImageView sortCreateTimeIcon = rootView.findViewById(R.id.sort_create_time_icon);
            if (sortCreateTimeIcon == null) {
                break missingId;
            }

            missingId = "sortCreateTimeMenu";
            LinearLayout sortCreateTimeMenu = rootView.findViewById(R.id.sort_create_time_menu);
            if (sortCreateTimeMenu == null) {
                break missingId;
            }

            missingId = "sortCreateTimeTitle";
            TextView sortCreateTimeTitle = rootView.findViewById(R.id.sort_create_time_title);
            if (sortCreateTimeTitle == null) {
                break missingId;
            }

            missingId = "sortDefaultIcon";
            // If, say, sort_default_icon is absent, the seven earlier lookups have already run and
            // the exception names "sortDefaultIcon".
            ImageView sortDefaultIcon = rootView.findViewById(R.id.sort_default_icon);
            if (sortDefaultIcon == null) {
                break missingId;
            }

            missingId = "sortDefaultMenu";
            LinearLayout sortDefaultMenu = rootView.findViewById(R.id.sort_default_menu);
            if (sortDefaultMenu == null) {
                break missingId;
            }

            missingId = "sortDefaultTitle";
            TextView sortDefaultTitle = rootView.findViewById(R.id.sort_default_title);
            if (sortDefaultTitle == null) {
                break missingId;
            }

            missingId = "sortNameIcon";
            ImageView sortNameIcon = rootView.findViewById(R.id.sort_name_icon);
            if (sortNameIcon == null) {
                break missingId;
            }

            missingId = "sortNameMenu";
            LinearLayout sortNameMenu = rootView.findViewById(R.id.sort_name_menu);
            if (sortNameMenu == null) {
                break missingId;
            }

            missingId = "sortNameTitle";
            TextView sortNameTitle = rootView.findViewById(R.id.sort_name_title);
            if (sortNameTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; several share a type, so a
            // misplaced icon or title would compile yet bind the wrong view to a field.
            return new PopupRecordCheckerSortModeLayoutBinding((LinearLayout) rootView, rootView_,
                    sortCompleteTimeIcon, sortCompleteTimeMenu, sortCompleteTimeTitle,
                    sortCreateTimeIcon, sortCreateTimeMenu, sortCreateTimeTitle, sortDefaultIcon,
                    sortDefaultMenu, sortDefaultTitle, sortNameIcon, sortNameMenu, sortNameTitle);
        }
        // Reached only through a break, never after the return, so missingId always holds the name
        // of the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
