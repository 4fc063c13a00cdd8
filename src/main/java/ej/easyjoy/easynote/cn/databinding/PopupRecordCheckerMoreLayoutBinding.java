/*
 * Binds the record-checker "more" popup layout. inflate builds the tree and passes its root to
 * bind, which finds four TextView menus, one plain View and an inner LinearLayout by id. The
 * binding is created only when every lookup succeeds; otherwise a NullPointerException carries the
 * field name of the first absent view.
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

public final class PopupRecordCheckerMoreLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView addWidgetMenu;

    @NonNull
    public final TextView createPictureMenu;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView saveAsMenu;

    /**
     * Typed as View rather than a widget class, so whatever element carries share_line is accepted
     * without a cast.
     */
    @NonNull
    public final View shareLine;

    @NonNull
    public final TextView shareMenu;

    private PopupRecordCheckerMoreLayoutBinding(@NonNull LinearLayout root,
            @NonNull TextView addWidgetMenu, @NonNull TextView createPictureMenu,
            @NonNull LinearLayout rootView, @NonNull TextView saveAsMenu, @NonNull View shareLine,
            @NonNull TextView shareMenu) {
        this.root = root;
        this.addWidgetMenu = addWidgetMenu;
        this.createPictureMenu = createPictureMenu;
        this.rootView = rootView;
        this.saveAsMenu = saveAsMenu;
        this.shareLine = shareLine;
        this.shareMenu = shareMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupRecordCheckerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupRecordCheckerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false yields layout parameters from it without attaching; when
        // attachToParent is true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.popup_record_checker_more_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupRecordCheckerMoreLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the field name reported when that view is missing.
        String missingId;
        missingId: {
            missingId = "addWidgetMenu";
            TextView addWidgetMenu = rootView.findViewById(R.id.add_widget_menu);
            if (addWidgetMenu == null) {
                break missingId;
            }

            missingId = "createPictureMenu";
            TextView createPictureMenu = rootView.findViewById(R.id.create_picture_menu);
            if (createPictureMenu == null) {
                break missingId;
            }

            missingId = "rootView";
            // rootView_ avoids a clash with the method parameter rootView; the id is a literal,
            // and the result may be the root itself because findViewById also checks the receiver.
            LinearLayout rootView_ = rootView.findViewById(2131297526);
            if (rootView_ == null) {
                break missingId;
            }

            missingId = "saveAsMenu";
            TextView saveAsMenu = rootView.findViewById(R.id.save_as_menu);
            if (saveAsMenu == null) {
                break missingId;
            }

            missingId = "shareLine";
            View shareLine = rootView.findViewById(R.id.share_line);
            if (shareLine == null) {
                break missingId;
            }

            missingId = "shareMenu";
            TextView shareMenu = rootView.findViewById(R.id.share_menu);
            if (shareMenu == null) {
                break missingId;
            }

            // The argument order must follow the constructor's parameter order; four of the
            // arguments are TextViews, so misordering them would still compile but fill the wrong
            // fields.
            return new PopupRecordCheckerMoreLayoutBinding((LinearLayout) rootView, addWidgetMenu,
                    createPictureMenu, rootView_, saveAsMenu, shareLine, shareMenu);
        }
        // For example, a layout lacking save_as_menu but having the earlier views throws "Missing
        // required view with ID: saveAsMenu".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
