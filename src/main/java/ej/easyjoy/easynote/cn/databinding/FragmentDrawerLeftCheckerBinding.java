/*
 * Gathers nine views of fragment_drawer_left_checker into final fields: for each of the three
 * filter rows, its menu layout, its count text and its checked mark. bind looks each view up by ID
 * in a fixed order inside a labelled block. The first missing view breaks out with its field name
 * left in missingId, and the code after the block throws with that name. The constructor is
 * reached only once all nine views are found, so a binding never holds a null view. inflate builds
 * the layout and hands it to bind.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

/**
 * Binding for fragment_drawer_left_checker, the checker-mode filters included by
 * fragment_drawer_left as left_checker_layout: all, checked and unchecked rows, each a menu with a
 * count and a checked mark.
 */
public final class FragmentDrawerLeftCheckerBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView allCheckerCheckedView;

  @NonNull
  public final TextView allCheckerCountView;

  @NonNull
  public final RelativeLayout allCheckerMenu;

  @NonNull
  public final ImageView checkedCheckerCheckedView;

  @NonNull
  public final TextView checkedCheckerCountView;

  @NonNull
  public final RelativeLayout checkedCheckerMenu;

  @NonNull
  public final ImageView uncheckCheckerCheckedView;

  @NonNull
  public final TextView uncheckCheckerCountView;

  @NonNull
  public final RelativeLayout uncheckCheckerMenu;

  /**
   * Only bind calls this, and only after every argument has been checked non-null.
   */
  private FragmentDrawerLeftCheckerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView allCheckerCheckedView, @NonNull TextView allCheckerCountView,
      @NonNull RelativeLayout allCheckerMenu, @NonNull ImageView checkedCheckerCheckedView,
      @NonNull TextView checkedCheckerCountView, @NonNull RelativeLayout checkedCheckerMenu,
      @NonNull ImageView uncheckCheckerCheckedView, @NonNull TextView uncheckCheckerCountView,
      @NonNull RelativeLayout uncheckCheckerMenu) {
    this.rootView = rootView;
    this.allCheckerCheckedView = allCheckerCheckedView;
    this.allCheckerCountView = allCheckerCountView;
    this.allCheckerMenu = allCheckerMenu;
    this.checkedCheckerCheckedView = checkedCheckerCheckedView;
    this.checkedCheckerCountView = checkedCheckerCountView;
    this.checkedCheckerMenu = checkedCheckerMenu;
    this.uncheckCheckerCheckedView = uncheckCheckerCheckedView;
    this.uncheckCheckerCountView = uncheckCheckerCountView;
    this.uncheckCheckerMenu = uncheckCheckerMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerLeftCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent provide layout params while the add
    // itself is left to the line below.
    View root = inflater.inflate(R.layout.fragment_drawer_left_checker, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerLeftCheckerBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, so after a break it names the one that was
    // not found.
    String missingId;
    // A labelled block: break missingId skips the return and goes straight to the throw after the
    // block.
    missingId: {
      // Each name is set before its lookup, so a break reports that exact field.
      missingId = "allCheckerCheckedView";
      ImageView allCheckerCheckedView = rootView.findViewById(R.id.all_checker_checked_view);
      if (allCheckerCheckedView == null) {
        break missingId;
      }

      missingId = "allCheckerCountView";
      TextView allCheckerCountView = rootView.findViewById(R.id.all_checker_count_view);
      if (allCheckerCountView == null) {
        break missingId;
      }

      missingId = "allCheckerMenu";
      RelativeLayout allCheckerMenu = rootView.findViewById(R.id.all_checker_menu);
      if (allCheckerMenu == null) {
        break missingId;
      }

      missingId = "checkedCheckerCheckedView";
      ImageView checkedCheckerCheckedView = rootView.findViewById(R.id.checked_checker_checked_view);
      if (checkedCheckerCheckedView == null) {
        break missingId;
      }

      missingId = "checkedCheckerCountView";
      TextView checkedCheckerCountView = rootView.findViewById(R.id.checked_checker_count_view);
      if (checkedCheckerCountView == null) {
        break missingId;
      }

      missingId = "checkedCheckerMenu";
      RelativeLayout checkedCheckerMenu = rootView.findViewById(R.id.checked_checker_menu);
      if (checkedCheckerMenu == null) {
        break missingId;
      }

      missingId = "uncheckCheckerCheckedView";
      ImageView uncheckCheckerCheckedView = rootView.findViewById(R.id.uncheck_checker_checked_view);
      if (uncheckCheckerCheckedView == null) {
        break missingId;
      }

      missingId = "uncheckCheckerCountView";
      TextView uncheckCheckerCountView = rootView.findViewById(R.id.uncheck_checker_count_view);
      if (uncheckCheckerCountView == null) {
        break missingId;
      }

      missingId = "uncheckCheckerMenu";
      RelativeLayout uncheckCheckerMenu = rootView.findViewById(R.id.uncheck_checker_menu);
      if (uncheckCheckerMenu == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView must be a LinearLayout for the
      // cast.
      return new FragmentDrawerLeftCheckerBinding((LinearLayout) rootView, allCheckerCheckedView,
          allCheckerCountView, allCheckerMenu, checkedCheckerCheckedView, checkedCheckerCountView,
          checkedCheckerMenu, uncheckCheckerCheckedView, uncheckCheckerCountView,
          uncheckCheckerMenu);
    }
    // Reached only through a break. For example, a missing checked_checker_menu gives "Missing
    // required view with ID: checkedCheckerMenu".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
