/*
 * Binds the activity_check_list_new layout by holding typed references to its root LinearLayout
 * and nine child views. The inflate methods inflate the layout without attaching it, add it to the
 * parent only when asked, and then hand it to bind. bind looks up each required id in a fixed
 * order and throws NullPointerException naming the first one it cannot find. Callers use getRoot
 * for the inflated top view and the public fields for the children.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyfone.easynote.view.CheckListAddItem;
import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.OverScrollView;
import ej.easyjoy.easynote.cn.R;
import ej.xnote.weight.DragLinearLayout;

public final class ActivityCheckListNewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckListAddItem addBottom;

  @NonNull
  public final CheckListAddItem addTop;

  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final DragLinearLayout checkGroup;

  @NonNull
  public final CommonBottomView commonBottombar;

  @NonNull
  public final ImageView remindTipsView;

  /**
   * Found through R.id.root. It is the same object as rootView only if the top view carries that
   * id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final OverScrollView scrollView;

  @NonNull
  public final ImageView widgetTipsView;

  private ActivityCheckListNewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckListAddItem addBottom, @NonNull CheckListAddItem addTop,
      @NonNull FrameLayout backgroundLayout, @NonNull DragLinearLayout checkGroup,
      @NonNull CommonBottomView commonBottombar, @NonNull ImageView remindTipsView,
      @NonNull LinearLayout root, @NonNull OverScrollView scrollView,
      @NonNull ImageView widgetTipsView) {
    this.rootView = rootView;
    this.addBottom = addBottom;
    this.addTop = addTop;
    this.backgroundLayout = backgroundLayout;
    this.checkGroup = checkGroup;
    this.commonBottombar = commonBottombar;
    this.remindTipsView = remindTipsView;
    this.root = root;
    this.scrollView = scrollView;
    this.widgetTipsView = widgetTipsView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, but the parent, if given, still supplies layout params. When
    // attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_check_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckListNewBinding bind(@NonNull View rootView) {
    // missingId is set before each lookup. A null result breaks out of the labelled block,
    // skipping the return and reaching the throw with that name. Only a run in which every lookup
    // succeeds returns from inside the block.
    String missingId;
    missingId: {
      missingId = "addBottom";
      CheckListAddItem addBottom = rootView.findViewById(R.id.add_bottom);
      if (addBottom == null) {
        break missingId;
      }

      missingId = "addTop";
      CheckListAddItem addTop = rootView.findViewById(R.id.add_top);
      if (addTop == null) {
        break missingId;
      }

      missingId = "backgroundLayout";
      FrameLayout backgroundLayout = rootView.findViewById(R.id.background_layout);
      if (backgroundLayout == null) {
        break missingId;
      }

      missingId = "checkGroup";
      DragLinearLayout checkGroup = rootView.findViewById(R.id.check_group);
      if (checkGroup == null) {
        break missingId;
      }

      missingId = "commonBottombar";
      CommonBottomView commonBottombar = rootView.findViewById(R.id.common_bottombar);
      if (commonBottombar == null) {
        break missingId;
      }

      missingId = "remindTipsView";
      ImageView remindTipsView = rootView.findViewById(R.id.remind_tips_view);
      if (remindTipsView == null) {
        break missingId;
      }

      missingId = "root";
      LinearLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "scrollView";
      OverScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      missingId = "widgetTipsView";
      ImageView widgetTipsView = rootView.findViewById(R.id.widget_tips_view);
      if (widgetTipsView == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityCheckListNewBinding((LinearLayout) rootView, addBottom, addTop,
          backgroundLayout, checkGroup, commonBottombar, remindTipsView, root, scrollView,
          widgetTipsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
