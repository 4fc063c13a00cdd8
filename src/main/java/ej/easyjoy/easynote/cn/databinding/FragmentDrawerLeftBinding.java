/*
 * Holds typed references to the views of the fragment_drawer_left layout, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on a tree that is already inflated. bind finds each required view by ID and wraps the
 * two included sub-layouts in their own binding classes. If any view is absent it throws, so a
 * returned instance has every field set.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyjoy.easynote.cn.R;

/**
 * Instances come only from bind, through the private constructor. All fields are final, so a
 * binding keeps pointing at the views it was built with even if the tree is changed later.
 */
public final class FragmentDrawerLeftBinding {
  /**
   * The top view of the inflated tree, returned by getRoot. It is private and separate from the
   * public rootView field, which is a descendant carrying the ID root_view.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout checkerLeftView;

  @NonNull
  public final RadioButton checkerModeButton;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView leftAppUpdateTipsView;

  /**
   * Wraps the included view with ID left_checker_layout, so its children are reached through this
   * nested binding rather than through fields of this class.
   */
  @NonNull
  public final FragmentDrawerLeftCheckerBinding leftCheckerLayout;

  /**
   * Wraps the included view with ID left_main_layout. FragmentDrawerLeftMainBinding.bind has
   * already checked all of its children by the time this field is set.
   */
  @NonNull
  public final FragmentDrawerLeftMainBinding leftMainLayout;

  @NonNull
  public final FrameLayout leftTitleLeftButton;

  @NonNull
  public final ImageView leftTitleLeftIconView;

  @NonNull
  public final LinearLayout leftTitleView;

  @NonNull
  public final ImageView leftUserSubscribeEndTipsView;

  @NonNull
  public final RadioButton recordModeButton;

  @NonNull
  public final TextView recyclerBinCountMenu;

  @NonNull
  public final LinearLayout recyclerBinMenu;

  @NonNull
  public final ImageView recyclerBinTipsView;

  /**
   * The descendant found by R.id.root_view, not the layout root. Use getRoot for the whole tree.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout tagMenu;

  @NonNull
  public final RecyclerView tagRecyclerView;

  /**
   * Found from the outer root with R.id.text_record_title_view, an ID that
   * FragmentDrawerLeftMainBinding also looks up inside leftMainLayout. findViewById returns the
   * first match of a depth-first search, so this field may refer to the same view as
   * leftMainLayout.textRecordTitleView, depending on where the included layout sits in the tree.
   */
  @NonNull
  public final TextView textRecordTitleView;

  @NonNull
  public final TextView userIdView;

  @NonNull
  public final TextView userNameView;

  /**
   * Only stores references; all checking happens in bind. Arguments arrive in the order the fields
   * are declared, so adding a view means keeping both lists and the call in bind in step.
   */
  private FragmentDrawerLeftBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout checkerLeftView, @NonNull RadioButton checkerModeButton,
      @NonNull LinearLayout contentGroup, @NonNull LinearLayout contentView,
      @NonNull ImageView leftAppUpdateTipsView,
      @NonNull FragmentDrawerLeftCheckerBinding leftCheckerLayout,
      @NonNull FragmentDrawerLeftMainBinding leftMainLayout,
      @NonNull FrameLayout leftTitleLeftButton, @NonNull ImageView leftTitleLeftIconView,
      @NonNull LinearLayout leftTitleView, @NonNull ImageView leftUserSubscribeEndTipsView,
      @NonNull RadioButton recordModeButton, @NonNull TextView recyclerBinCountMenu,
      @NonNull LinearLayout recyclerBinMenu, @NonNull ImageView recyclerBinTipsView,
      @NonNull LinearLayout rootView, @NonNull LinearLayout tagMenu,
      @NonNull RecyclerView tagRecyclerView, @NonNull TextView textRecordTitleView,
      @NonNull TextView userIdView, @NonNull TextView userNameView) {
    this.rootLayout = rootLayout;
    this.checkerLeftView = checkerLeftView;
    this.checkerModeButton = checkerModeButton;
    this.contentGroup = contentGroup;
    this.contentView = contentView;
    this.leftAppUpdateTipsView = leftAppUpdateTipsView;
    this.leftCheckerLayout = leftCheckerLayout;
    this.leftMainLayout = leftMainLayout;
    this.leftTitleLeftButton = leftTitleLeftButton;
    this.leftTitleLeftIconView = leftTitleLeftIconView;
    this.leftTitleView = leftTitleView;
    this.leftUserSubscribeEndTipsView = leftUserSubscribeEndTipsView;
    this.recordModeButton = recordModeButton;
    this.recyclerBinCountMenu = recyclerBinCountMenu;
    this.recyclerBinMenu = recyclerBinMenu;
    this.recyclerBinTipsView = recyclerBinTipsView;
    this.rootView = rootView;
    this.tagMenu = tagMenu;
    this.tagRecyclerView = tagRecyclerView;
    this.textRecordTitleView = textRecordTitleView;
    this.userIdView = userIdView;
    this.userNameView = userNameView;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, which is the top of the inflated tree, not the
    // rootView field.
    return rootLayout;
  }

  @NonNull
  public static FragmentDrawerLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attachToParent is true, so that inflate returns the
    // layout's own root rather than the parent. A non-null parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_drawer_left, parent, false);
    // Attaching by hand keeps root pointing at the layout. parent must be non-null when
    // attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent whenever attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerLeftBinding bind(@NonNull View rootView) {
    // Set to the field name just before each lookup, so at any break it names the view that was
    // not found.
    String missingId;
    // Labeled block: a failed lookup breaks out to the throw below, and only a run where every
    // lookup succeeds reaches the return. For example, if checker_mode_button is absent, missingId
    // is "checkerModeButton" at the break and the message ends with that name. The views after it
    // are never searched.
    missingId: {
      missingId = "checkerLeftView";
      LinearLayout checkerLeftView = rootView.findViewById(R.id.checker_left_view);
      if (checkerLeftView == null) {
        break missingId;
      }

      missingId = "checkerModeButton";
      RadioButton checkerModeButton = rootView.findViewById(R.id.checker_mode_button);
      if (checkerModeButton == null) {
        break missingId;
      }

      missingId = "contentGroup";
      LinearLayout contentGroup = rootView.findViewById(R.id.content_group);
      if (contentGroup == null) {
        break missingId;
      }

      missingId = "contentView";
      LinearLayout contentView = rootView.findViewById(R.id.content_view);
      if (contentView == null) {
        break missingId;
      }

      missingId = "leftAppUpdateTipsView";
      ImageView leftAppUpdateTipsView = rootView.findViewById(R.id.left_app_update_tips_view);
      if (leftAppUpdateTipsView == null) {
        break missingId;
      }

      missingId = "leftCheckerLayout";
      View leftCheckerLayout = rootView.findViewById(R.id.left_checker_layout);
      if (leftCheckerLayout == null) {
        break missingId;
      }
      // The included view's own children are checked inside FragmentDrawerLeftCheckerBinding.bind,
      // before any later view here is looked up.
      FragmentDrawerLeftCheckerBinding binding_leftCheckerLayout = FragmentDrawerLeftCheckerBinding.bind(leftCheckerLayout);

      missingId = "leftMainLayout";
      View leftMainLayout = rootView.findViewById(R.id.left_main_layout);
      if (leftMainLayout == null) {
        break missingId;
      }
      // FragmentDrawerLeftMainBinding.bind throws a NullPointerException naming its first absent
      // view, before leftTitleLeftButton is searched for here.
      FragmentDrawerLeftMainBinding binding_leftMainLayout = FragmentDrawerLeftMainBinding.bind(leftMainLayout);

      missingId = "leftTitleLeftButton";
      FrameLayout leftTitleLeftButton = rootView.findViewById(R.id.left_title_left_button);
      if (leftTitleLeftButton == null) {
        break missingId;
      }

      missingId = "leftTitleLeftIconView";
      ImageView leftTitleLeftIconView = rootView.findViewById(R.id.left_title_left_icon_view);
      if (leftTitleLeftIconView == null) {
        break missingId;
      }

      missingId = "leftTitleView";
      LinearLayout leftTitleView = rootView.findViewById(R.id.left_title_view);
      if (leftTitleView == null) {
        break missingId;
      }

      missingId = "leftUserSubscribeEndTipsView";
      ImageView leftUserSubscribeEndTipsView = rootView.findViewById(R.id.left_user_subscribe_end_tips_view);
      if (leftUserSubscribeEndTipsView == null) {
        break missingId;
      }

      missingId = "recordModeButton";
      RadioButton recordModeButton = rootView.findViewById(R.id.record_mode_button);
      if (recordModeButton == null) {
        break missingId;
      }

      missingId = "recyclerBinCountMenu";
      TextView recyclerBinCountMenu = rootView.findViewById(R.id.recycler_bin_count_menu);
      if (recyclerBinCountMenu == null) {
        break missingId;
      }

      missingId = "recyclerBinMenu";
      LinearLayout recyclerBinMenu = rootView.findViewById(R.id.recycler_bin_menu);
      if (recyclerBinMenu == null) {
        break missingId;
      }

      missingId = "recyclerBinTipsView";
      ImageView recyclerBinTipsView = rootView.findViewById(R.id.recycler_bin_tips_view);
      if (recyclerBinTipsView == null) {
        break missingId;
      }

      missingId = "rootView";
      // The trailing underscore is needed because a local named rootView would clash with the
      // parameter, which is the search root. This local becomes the public rootView field.
      LinearLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "tagMenu";
      LinearLayout tagMenu = rootView.findViewById(R.id.tag_menu);
      if (tagMenu == null) {
        break missingId;
      }

      missingId = "tagRecyclerView";
      RecyclerView tagRecyclerView = rootView.findViewById(R.id.tag_recycler_view);
      if (tagRecyclerView == null) {
        break missingId;
      }

      missingId = "textRecordTitleView";
      TextView textRecordTitleView = rootView.findViewById(R.id.text_record_title_view);
      if (textRecordTitleView == null) {
        break missingId;
      }

      missingId = "userIdView";
      TextView userIdView = rootView.findViewById(R.id.user_id_view);
      if (userIdView == null) {
        break missingId;
      }

      missingId = "userNameView";
      TextView userNameView = rootView.findViewById(R.id.user_name_view);
      if (userNameView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout. Any other type throws
      // ClassCastException here, after every lookup has already passed.
      return new FragmentDrawerLeftBinding((LinearLayout) rootView, checkerLeftView,
          checkerModeButton, contentGroup, contentView, leftAppUpdateTipsView,
          binding_leftCheckerLayout, binding_leftMainLayout, leftTitleLeftButton,
          leftTitleLeftIconView, leftTitleView, leftUserSubscribeEndTipsView, recordModeButton,
          recyclerBinCountMenu, recyclerBinMenu, recyclerBinTipsView, rootView_, tagMenu,
          tagRecyclerView, textRecordTitleView, userIdView, userNameView);
    }
    // Reached only through a break, with missingId naming the first absent view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
