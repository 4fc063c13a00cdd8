/*
 * Keeps direct references to the twenty-four views of the activity_main layout, whose root must be
 * a LinearLayout. Callers inflate the layout with either inflate overload, both of which end in
 * bind, or pass an already inflated root to bind. bind resolves the IDs one by one in field order
 * and stops at the first one absent with a NullPointerException naming that field. The private
 * constructor is reached only when all were found, so every public field of an instance holds a
 * view. getRoot returns the same root view that bind was given.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyjoy.easynote.cn.R;
import ej.xnote.ui.easynote.home.weight.CustomDrawerLayout;

public final class ActivityMainBinding {
  /**
   * The same object bind received, cast to LinearLayout; a root of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backupButton;

  @NonNull
  public final ImageView batchButton;

  @NonNull
  public final TextView batchTitleView;

  @NonNull
  public final FrameLayout checkerAllButton;

  /**
   * Typed as plain View, so the lookup under checker_blank_group accepts any widget and can fail
   * only if the ID is absent.
   */
  @NonNull
  public final View checkerBlankGroup;

  @NonNull
  public final FrameLayout checkerCheckedButton;

  @NonNull
  public final LinearLayout checkerGroup;

  /**
   * Must be a RecyclerView or subclass in the layout, since bind assigns the lookup result to this
   * type.
   */
  @NonNull
  public final RecyclerView checkerRecordRecyclerView;

  @NonNull
  public final LinearLayout checkerTopGroup;

  @NonNull
  public final TextView checkerTopTitleView;

  @NonNull
  public final LinearLayout checkerTopView;

  @NonNull
  public final FrameLayout checkerUncheckButton;

  @NonNull
  public final TextView displayNameView;

  /**
   * The view under drawer_layout must be a CustomDrawerLayout or subclass, or its assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CustomDrawerLayout drawerLayout;

  @NonNull
  public final ImageView exitBatchButton;

  @NonNull
  public final ImageView mainAppUpdateTipsView;

  /**
   * Also plain View, so any widget type is accepted under main_divider_tips_view.
   */
  @NonNull
  public final View mainDividerTipsView;

  @NonNull
  public final ImageView mainUserSubscribeEndTipsView;

  @NonNull
  public final LinearLayout recordTypeButton;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final FrameLayout titleLeftButton;

  @NonNull
  public final ImageView titleLeftIconView;

  @NonNull
  public final ImageView titleRightButton;

  @NonNull
  public final LinearLayout titleRightGroup;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView backupButton,
      @NonNull ImageView batchButton, @NonNull TextView batchTitleView,
      @NonNull FrameLayout checkerAllButton, @NonNull View checkerBlankGroup,
      @NonNull FrameLayout checkerCheckedButton, @NonNull LinearLayout checkerGroup,
      @NonNull RecyclerView checkerRecordRecyclerView, @NonNull LinearLayout checkerTopGroup,
      @NonNull TextView checkerTopTitleView, @NonNull LinearLayout checkerTopView,
      @NonNull FrameLayout checkerUncheckButton, @NonNull TextView displayNameView,
      @NonNull CustomDrawerLayout drawerLayout, @NonNull ImageView exitBatchButton,
      @NonNull ImageView mainAppUpdateTipsView, @NonNull View mainDividerTipsView,
      @NonNull ImageView mainUserSubscribeEndTipsView, @NonNull LinearLayout recordTypeButton,
      @NonNull LinearLayout titleBar, @NonNull FrameLayout titleLeftButton,
      @NonNull ImageView titleLeftIconView, @NonNull ImageView titleRightButton,
      @NonNull LinearLayout titleRightGroup) {
    this.rootView = rootView;
    this.backupButton = backupButton;
    this.batchButton = batchButton;
    this.batchTitleView = batchTitleView;
    this.checkerAllButton = checkerAllButton;
    this.checkerBlankGroup = checkerBlankGroup;
    this.checkerCheckedButton = checkerCheckedButton;
    this.checkerGroup = checkerGroup;
    this.checkerRecordRecyclerView = checkerRecordRecyclerView;
    this.checkerTopGroup = checkerTopGroup;
    this.checkerTopTitleView = checkerTopTitleView;
    this.checkerTopView = checkerTopView;
    this.checkerUncheckButton = checkerUncheckButton;
    this.displayNameView = displayNameView;
    this.drawerLayout = drawerLayout;
    this.exitBatchButton = exitBatchButton;
    this.mainAppUpdateTipsView = mainAppUpdateTipsView;
    this.mainDividerTipsView = mainDividerTipsView;
    this.mainUserSubscribeEndTipsView = mainUserSubscribeEndTipsView;
    this.recordTypeButton = recordTypeButton;
    this.titleBar = titleBar;
    this.titleLeftButton = titleLeftButton;
    this.titleLeftIconView = titleLeftIconView;
    this.titleRightButton = titleRightButton;
    this.titleRightGroup = titleRightGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root carries no layout params from a
   * container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so a non-null parent only shapes layout params;
   * attaching happens afterwards through addView, which throws NullPointerException when
   * attachToParent is true and parent is null.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants; a view that is present but of a different
   * type than its local variable raises ClassCastException at the assignment rather than reaching
   * the break.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Every step assigns the field name before its lookup, so at the break missingId already holds
    // the name of the view that failed.
    missingId: {
      missingId = "backupButton";
      ImageView backupButton = rootView.findViewById(R.id.backup_button);
      if (backupButton == null) {
        break missingId;
      }

      missingId = "batchButton";
      ImageView batchButton = rootView.findViewById(R.id.batch_button);
      if (batchButton == null) {
        break missingId;
      }

      missingId = "batchTitleView";
      TextView batchTitleView = rootView.findViewById(R.id.batch_title_view);
      if (batchTitleView == null) {
        break missingId;
      }

      missingId = "checkerAllButton";
      FrameLayout checkerAllButton = rootView.findViewById(R.id.checker_all_button);
      if (checkerAllButton == null) {
        break missingId;
      }

      missingId = "checkerBlankGroup";
      View checkerBlankGroup = rootView.findViewById(R.id.checker_blank_group);
      if (checkerBlankGroup == null) {
        break missingId;
      }

      missingId = "checkerCheckedButton";
      FrameLayout checkerCheckedButton = rootView.findViewById(R.id.checker_checked_button);
      if (checkerCheckedButton == null) {
        break missingId;
      }

      missingId = "checkerGroup";
      LinearLayout checkerGroup = rootView.findViewById(R.id.checker_group);
      if (checkerGroup == null) {
        break missingId;
      }

      missingId = "checkerRecordRecyclerView";
      RecyclerView checkerRecordRecyclerView = rootView.findViewById(R.id.checker_record_recycler_view);
      if (checkerRecordRecyclerView == null) {
        break missingId;
      }

      missingId = "checkerTopGroup";
      LinearLayout checkerTopGroup = rootView.findViewById(R.id.checker_top_group);
      if (checkerTopGroup == null) {
        break missingId;
      }

      missingId = "checkerTopTitleView";
      TextView checkerTopTitleView = rootView.findViewById(R.id.checker_top_title_view);
      if (checkerTopTitleView == null) {
        break missingId;
      }

      missingId = "checkerTopView";
      LinearLayout checkerTopView = rootView.findViewById(R.id.checker_top_view);
      if (checkerTopView == null) {
        break missingId;
      }

      missingId = "checkerUncheckButton";
      FrameLayout checkerUncheckButton = rootView.findViewById(R.id.checker_uncheck_button);
      if (checkerUncheckButton == null) {
        break missingId;
      }

      missingId = "displayNameView";
      TextView displayNameView = rootView.findViewById(R.id.display_name_view);
      if (displayNameView == null) {
        break missingId;
      }

      // Example: if drawer_layout is absent, the thirteen views before it are found, missingId is
      // "drawerLayout" when the break fires, and the ten views after it are never looked up.
      missingId = "drawerLayout";
      CustomDrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "exitBatchButton";
      ImageView exitBatchButton = rootView.findViewById(R.id.exit_batch_button);
      if (exitBatchButton == null) {
        break missingId;
      }

      missingId = "mainAppUpdateTipsView";
      ImageView mainAppUpdateTipsView = rootView.findViewById(R.id.main_app_update_tips_view);
      if (mainAppUpdateTipsView == null) {
        break missingId;
      }

      missingId = "mainDividerTipsView";
      View mainDividerTipsView = rootView.findViewById(R.id.main_divider_tips_view);
      if (mainDividerTipsView == null) {
        break missingId;
      }

      // The lookup result is assigned to ImageView, so the view under
      // main_user_subscribe_end_tips_view must be an ImageView or subclass.
      missingId = "mainUserSubscribeEndTipsView";
      ImageView mainUserSubscribeEndTipsView = rootView.findViewById(R.id.main_user_subscribe_end_tips_view);
      if (mainUserSubscribeEndTipsView == null) {
        break missingId;
      }

      missingId = "recordTypeButton";
      LinearLayout recordTypeButton = rootView.findViewById(R.id.record_type_button);
      if (recordTypeButton == null) {
        break missingId;
      }

      missingId = "titleBar";
      LinearLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "titleLeftButton";
      FrameLayout titleLeftButton = rootView.findViewById(R.id.title_left_button);
      if (titleLeftButton == null) {
        break missingId;
      }

      missingId = "titleLeftIconView";
      ImageView titleLeftIconView = rootView.findViewById(R.id.title_left_icon_view);
      if (titleLeftIconView == null) {
        break missingId;
      }

      missingId = "titleRightButton";
      ImageView titleRightButton = rootView.findViewById(R.id.title_right_button);
      if (titleRightButton == null) {
        break missingId;
      }

      // Last lookup; only when it also succeeds does control fall through to the constructor call.
      missingId = "titleRightGroup";
      LinearLayout titleRightGroup = rootView.findViewById(R.id.title_right_group);
      if (titleRightGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded, so no null is passed on; the
      // arguments follow the constructor's parameter order, and since several share a type,
      // swapping two of them would compile but bind views to the wrong fields.
      return new ActivityMainBinding((LinearLayout) rootView, backupButton, batchButton,
          batchTitleView, checkerAllButton, checkerBlankGroup, checkerCheckedButton, checkerGroup,
          checkerRecordRecyclerView, checkerTopGroup, checkerTopTitleView, checkerTopView,
          checkerUncheckButton, displayNameView, drawerLayout, exitBatchButton,
          mainAppUpdateTipsView, mainDividerTipsView, mainUserSubscribeEndTipsView,
          recordTypeButton, titleBar, titleLeftButton, titleLeftIconView, titleRightButton,
          titleRightGroup);
    }
    // Reachable only through a break, so the message names the first missing view; a layout
    // missing several views reports them one per failed call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
