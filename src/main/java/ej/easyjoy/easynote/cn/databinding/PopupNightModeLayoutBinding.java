/*
 * Binds the night-mode popup layout to typed fields. The inflate overloads build the view tree and
 * pass its root to bind, which finds three TextViews and one LinearLayout by id and hands them,
 * with the root, to the private constructor. Because the constructor is private, instances come
 * only from inflate or bind. A view absent from the tree ends in a NullPointerException that names
 * the missing field, rather than in a half-filled binding.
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

public final class PopupNightModeLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView closeMenu;

    @NonNull
    public final TextView openMenu;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView systemMenu;

    private PopupNightModeLayoutBinding(@NonNull LinearLayout root, @NonNull TextView closeMenu,
            @NonNull TextView openMenu, @NonNull LinearLayout rootView,
            @NonNull TextView systemMenu) {
        this.root = root;
        this.closeMenu = closeMenu;
        this.openMenu = openMenu;
        this.rootView = rootView;
        this.systemMenu = systemMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupNightModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupNightModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent while passing false lets the inflater build layout parameters for the
        // root from the parent without attaching it; the attach happens just below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_night_mode_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupNightModeLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the field name reported when that view is missing.
        String missingId;
        missingId: {
            missingId = "closeMenu";
            TextView closeMenu = rootView.findViewById(R.id.close_menu);
            if (closeMenu == null) {
                break missingId;
            }

            missingId = "openMenu";
            TextView openMenu = rootView.findViewById(R.id.open_menu);
            if (openMenu == null) {
                break missingId;
            }

            missingId = "rootView";
            // Because findViewById also checks the view it is called on, this lookup can return
            // the root itself when the root carries this id.
            LinearLayout rootView_ = rootView.findViewById(2131297526);
            if (rootView_ == null) {
                break missingId;
            }

            missingId = "systemMenu";
            TextView systemMenu = rootView.findViewById(R.id.system_menu);
            if (systemMenu == null) {
                break missingId;
            }

            return new PopupNightModeLayoutBinding((LinearLayout) rootView, closeMenu, openMenu,
                    rootView_, systemMenu);
        }
        // Reached only by a break: if open_menu is absent, missingId was last set to "openMenu",
        // so the message ends in that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
