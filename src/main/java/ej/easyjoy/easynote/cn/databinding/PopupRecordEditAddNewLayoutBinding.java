/*
 * Binds the add-new popup layout to fields: two TextView menu items, a plain View and an inner
 * LinearLayout. bind resolves them by id after inflate creates the tree. The binding is
 * constructed only once all four are found; the first missing one is named in a
 * NullPointerException.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupRecordEditAddNewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView addNewCheckerMenu;

    @NonNull
    public final TextView addNewRecorderMenu;

    /**
     * Typed as plain View, so the lookup accepts any element with that id.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout rootView;

    private PopupRecordEditAddNewLayoutBinding(@NonNull LinearLayout root,
            @NonNull TextView addNewCheckerMenu, @NonNull TextView addNewRecorderMenu,
            @NonNull View dividerView, @NonNull LinearLayout rootView) {
        this.root = root;
        this.addNewCheckerMenu = addNewCheckerMenu;
        this.addNewRecorderMenu = addNewRecorderMenu;
        this.dividerView = dividerView;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupRecordEditAddNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupRecordEditAddNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; the addView below does the attaching, and
        // fails on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.popup_record_edit_add_new_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupRecordEditAddNewLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the field name reported when that view is missing.
        String missingId;
        missingId: {
            missingId = "addNewCheckerMenu";
            TextView addNewCheckerMenu = rootView.findViewById(R.id.add_new_checker_menu);
            if (addNewCheckerMenu == null) {
                break missingId;
            }

            missingId = "addNewRecorderMenu";
            TextView addNewRecorderMenu = rootView.findViewById(R.id.add_new_recorder_menu);
            if (addNewRecorderMenu == null) {
                break missingId;
            }

            missingId = "dividerView";
            // Unlike the menu lookups, this one uses a literal id instead of an R.id field; a
            // missing match still reports "dividerView".
            View dividerView = rootView.findViewById(2131296776);
            if (dividerView == null) {
                break missingId;
            }

            missingId = "rootView";
            // findViewById also checks the view it is called on, so rootView_ may be the root
            // itself when the root has this id.
            LinearLayout rootView_ = rootView.findViewById(2131297526);
            if (rootView_ == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; a view of another type gets past all four
            // lookups only to fail here with ClassCastException.
            return new PopupRecordEditAddNewLayoutBinding((LinearLayout) rootView, addNewCheckerMenu,
                    addNewRecorderMenu, dividerView, rootView_);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
