/*
 * Gives typed, direct access to the views of the popup_main_checker_layout layout, so callers
 * reach its menu rows without searching the tree. Both inflate methods build the tree from that
 * layout resource and hand it to bind. bind looks up each required child by ID in a fixed order.
 * It either returns a holder with every field set or throws, naming the first view it could not
 * find. The holder keeps no other state, and its fields never change after construction.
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

@SuppressWarnings("ALL")
public final class PopupMainCheckerLayoutBinding implements ViewBinding {
  /**
   * The top-level view given to bind and returned by getRoot; a separate field from rootView,
   * which holds the child found under ID root_view.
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

  private PopupMainCheckerLayoutBinding(@NonNull LinearLayout root,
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
  public static PopupMainCheckerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMainCheckerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout parameters, because attaching is deferred to
    // addView below; passing attachToParent true with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.popup_main_checker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMainCheckerLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Each step stores the field name before its lookup, so a break leaves missingId naming the
    // view that failed; if deleteMenu and moveMenu are both absent, the message names deleteMenu,
    // the earlier of the two.
    missingId: {
      missingId = "addDailyEventMenu";
      // The lookup result is cast to the declared type, so a view with this ID but a different
      // class throws ClassCastException here rather than being reported as missing.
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
      LinearLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the top-level view must itself be a
      // LinearLayout or this cast throws ClassCastException.
      return new PopupMainCheckerLayoutBinding((LinearLayout) rootView, addDailyEventMenu,
          addRemindMenu, addTagMenu, completeImageView, completeMenu, deleteMenu, moveMenu,
          rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
