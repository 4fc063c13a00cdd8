/*
 * Binds a popup layout of six LinearLayout menu rows, one ImageView and an inner LinearLayout to
 * final fields. inflate builds the tree from R.layout.popup_record_checker_item_layout and
 * delegates to bind. bind looks up each view by id in a fixed order and constructs the binding
 * only after all eight are found. The fields are public and final, so callers read the views
 * directly and cannot replace them after binding.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupRecordCheckerItemLayoutBinding implements ViewBinding {
    /**
     * Holds the view passed to bind and is what getRoot returns; unlike the rootView field, it is
     * not looked up by id but taken as given.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout addDailyEventMenu;

    @NonNull
    public final LinearLayout addRemindMenu;

    @NonNull
    public final LinearLayout addTagMenu;

    @NonNull
    public final ImageView completeImageView;

    @NonNull
    public final LinearLayout completeMenu;

    @NonNull
    public final LinearLayout deleteMenu;

    @NonNull
    public final LinearLayout moveMenu;

    @NonNull
    public final LinearLayout rootView;

    private PopupRecordCheckerItemLayoutBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout addDailyEventMenu, @NonNull LinearLayout addRemindMenu,
            @NonNull LinearLayout addTagMenu, @NonNull ImageView completeImageView,
            @NonNull LinearLayout completeMenu, @NonNull LinearLayout deleteMenu,
            @NonNull LinearLayout moveMenu, @NonNull LinearLayout rootView) {
        this.root = root;
        this.addDailyEventMenu = addDailyEventMenu;
        this.addRemindMenu = addRemindMenu;
        this.addTagMenu = addTagMenu;
        this.completeImageView = completeImageView;
        this.completeMenu = completeMenu;
        this.deleteMenu = deleteMenu;
        this.moveMenu = moveMenu;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupRecordCheckerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent, so the root is neither attached nor given layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupRecordCheckerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself here; the parent is only consulted for layout
        // parameters, and the explicit addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.popup_record_checker_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupRecordCheckerItemLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the field name reported when that view is missing.
        String missingId;
        missingId: {
            missingId = "addDailyEventMenu";
            // Lookups run in the order of the constructor's parameters, so the first missing id in
            // this sequence is the one reported.
            LinearLayout addDailyEventMenu = rootView.findViewById(R.id.add_daily_event_menu);
            if (addDailyEventMenu == null) {
                break missingId;
            }

            missingId = "addRemindMenu";
            LinearLayout addRemindMenu = rootView.findViewById(R.id.add_remind_menu);
            if (addRemindMenu == null) {
                break missingId;
            }

            missingId = "addTagMenu";
            LinearLayout addTagMenu = rootView.findViewById(R.id.add_tag_menu);
            if (addTagMenu == null) {
                break missingId;
            }

            missingId = "completeImageView";
            ImageView completeImageView = rootView.findViewById(R.id.complete_image_view);
            if (completeImageView == null) {
                break missingId;
            }

            missingId = "completeMenu";
            LinearLayout completeMenu = rootView.findViewById(R.id.complete_menu);
            if (completeMenu == null) {
                break missingId;
            }

            missingId = "deleteMenu";
            LinearLayout deleteMenu = rootView.findViewById(R.id.delete_menu);
            if (deleteMenu == null) {
                break missingId;
            }

            missingId = "moveMenu";
            LinearLayout moveMenu = rootView.findViewById(R.id.move_menu);
            if (moveMenu == null) {
                break missingId;
            }

            missingId = "rootView";
            // This lookup uses a literal id; findViewById also tests the view it is called on, so
            // rootView_ may be the same object as the root.
            LinearLayout rootView_ = rootView.findViewById(2131297526);
            if (rootView_ == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the view handed to bind is not a LinearLayout.
            return new PopupRecordCheckerItemLayoutBinding((LinearLayout) rootView,
                    addDailyEventMenu, addRemindMenu, addTagMenu, completeImageView, completeMenu,
                    deleteMenu, moveMenu, rootView_);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
