/*
 * Binds the fragment_note_checker layout, whose top view is a FrameLayout, to typed fields for its
 * list, progress display, mode and sort controls, empty-state views and a nested bottom section.
 * The inflate overloads and direct callers all end in bind. bind looks up each child by ID in
 * field order and stops at the first absent one with a NullPointerException naming it. The
 * batch_bottom_group child is not stored as a view. It is found as a plain View and handed to
 * MainBatchBottomLayoutBinding.bind, and the field holds the binding object that call returns.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyjoy.easynote.cn.R;

public final class FragmentNoteCheckerBinding {
  /**
   * Here the top view itself is named rootView and returned by getRoot. No child with the ID
   * root_view is looked up in this layout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addNewButton;

  /**
   * A binding for a nested section, not a view. Its views are reached through this object's own
   * fields.
   */
  @NonNull
  public final MainBatchBottomLayoutBinding batchBottomGroup;

  @NonNull
  public final ProgressBar checkerProgressBar;

  @NonNull
  public final TextView checkerProgressView;

  @NonNull
  public final RecyclerView checkerRecyclerView;

  @NonNull
  public final LinearLayout checkerShowModeButton;

  @NonNull
  public final ImageView checkerShowModeTipsView;

  @NonNull
  public final TextView checkerShowModeTitleView;

  @NonNull
  public final LinearLayout checkerSortModeButton;

  @NonNull
  public final TextView checkerSortModeTextView;

  @NonNull
  public final ImageView checkerSortModeTipsButton;

  @NonNull
  public final LinearLayout checkerTopGroup;

  @NonNull
  public final ImageView noContentTipsAddImageView;

  @NonNull
  public final ScrollView noDataTipsGroup;

  /**
   * Only bind calls this, after every child and the nested binding were obtained. The arguments
   * are stored as given.
   */
  private FragmentNoteCheckerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addNewButton, @NonNull MainBatchBottomLayoutBinding batchBottomGroup,
      @NonNull ProgressBar checkerProgressBar, @NonNull TextView checkerProgressView,
      @NonNull RecyclerView checkerRecyclerView, @NonNull LinearLayout checkerShowModeButton,
      @NonNull ImageView checkerShowModeTipsView, @NonNull TextView checkerShowModeTitleView,
      @NonNull LinearLayout checkerSortModeButton, @NonNull TextView checkerSortModeTextView,
      @NonNull ImageView checkerSortModeTipsButton, @NonNull LinearLayout checkerTopGroup,
      @NonNull ImageView noContentTipsAddImageView, @NonNull ScrollView noDataTipsGroup) {
    this.rootView = rootView;
    this.addNewButton = addNewButton;
    this.batchBottomGroup = batchBottomGroup;
    this.checkerProgressBar = checkerProgressBar;
    this.checkerProgressView = checkerProgressView;
    this.checkerRecyclerView = checkerRecyclerView;
    this.checkerShowModeButton = checkerShowModeButton;
    this.checkerShowModeTipsView = checkerShowModeTipsView;
    this.checkerShowModeTitleView = checkerShowModeTitleView;
    this.checkerSortModeButton = checkerSortModeButton;
    this.checkerSortModeTextView = checkerSortModeTextView;
    this.checkerSortModeTipsButton = checkerSortModeTipsButton;
    this.checkerTopGroup = checkerTopGroup;
    this.noContentTipsAddImageView = noContentTipsAddImageView;
    this.noDataTipsGroup = noDataTipsGroup;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment. The caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. With attachToParent true, the parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_note_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteCheckerBinding bind(@NonNull View rootView) {
    // Before each lookup, missingId is set to the field it serves, so the throw after the block
    // names the first view not found. For example, if checker_progress_bar were absent, the
    // message would end in "checkerProgressBar", and the twelve lookups after it would not run.
    String missingId;
    missingId: {
      missingId = "addNewButton";
      ImageView addNewButton = rootView.findViewById(R.id.add_new_button);
      if (addNewButton == null) {
        break missingId;
      }

      missingId = "batchBottomGroup";
      // Looked up as a plain View, so any view type at this ID passes this check. Only the null
      // case is handled before the nested bind.
      View batchBottomView = rootView.findViewById(R.id.batch_bottom_group);
      if (batchBottomView == null) {
        break missingId;
      }
      // The null check above guarantees a non-null view here. Any exception thrown inside the
      // nested bind passes straight out of this method instead of going through missingId.
      MainBatchBottomLayoutBinding batchBottomGroup =
          MainBatchBottomLayoutBinding.bind(batchBottomView);

      missingId = "checkerProgressBar";
      ProgressBar checkerProgressBar = rootView.findViewById(R.id.checker_progress_bar);
      if (checkerProgressBar == null) {
        break missingId;
      }

      missingId = "checkerProgressView";
      TextView checkerProgressView = rootView.findViewById(R.id.checker_progress_view);
      if (checkerProgressView == null) {
        break missingId;
      }

      missingId = "checkerRecyclerView";
      RecyclerView checkerRecyclerView = rootView.findViewById(R.id.checker_recycler_view);
      if (checkerRecyclerView == null) {
        break missingId;
      }

      missingId = "checkerShowModeButton";
      LinearLayout checkerShowModeButton = rootView.findViewById(R.id.checker_show_mode_button);
      if (checkerShowModeButton == null) {
        break missingId;
      }

      missingId = "checkerShowModeTipsView";
      ImageView checkerShowModeTipsView = rootView.findViewById(R.id.checker_show_mode_tips_view);
      if (checkerShowModeTipsView == null) {
        break missingId;
      }

      missingId = "checkerShowModeTitleView";
      TextView checkerShowModeTitleView = rootView.findViewById(R.id.checker_show_mode_title_view);
      if (checkerShowModeTitleView == null) {
        break missingId;
      }

      missingId = "checkerSortModeButton";
      LinearLayout checkerSortModeButton = rootView.findViewById(R.id.checker_sort_mode_button);
      if (checkerSortModeButton == null) {
        break missingId;
      }

      missingId = "checkerSortModeTextView";
      TextView checkerSortModeTextView = rootView.findViewById(R.id.checker_sort_mode_text_view);
      if (checkerSortModeTextView == null) {
        break missingId;
      }

      missingId = "checkerSortModeTipsButton";
      // A class mismatch at this or any other typed lookup surfaces as a ClassCastException at the
      // assignment, not as a missing-view error.
      ImageView checkerSortModeTipsButton =
          rootView.findViewById(R.id.checker_sort_mode_tips_button);
      if (checkerSortModeTipsButton == null) {
        break missingId;
      }

      missingId = "checkerTopGroup";
      LinearLayout checkerTopGroup = rootView.findViewById(R.id.checker_top_group);
      if (checkerTopGroup == null) {
        break missingId;
      }

      missingId = "noContentTipsAddImageView";
      ImageView noContentTipsAddImageView =
          rootView.findViewById(R.id.no_content_tips_add_image_view);
      if (noContentTipsAddImageView == null) {
        break missingId;
      }

      missingId = "noDataTipsGroup";
      // Must be a ScrollView. The implicit cast fails for any other view type placed at
      // no_data_tips_group.
      ScrollView noDataTipsGroup = rootView.findViewById(R.id.no_data_tips_group);
      if (noDataTipsGroup == null) {
        break missingId;
      }

      // Reached once all fourteen lookups and the nested bind have succeeded. The given view must
      // be a FrameLayout for this cast to succeed.
      return new FragmentNoteCheckerBinding((FrameLayout) rootView, addNewButton, batchBottomGroup,
          checkerProgressBar, checkerProgressView, checkerRecyclerView, checkerShowModeButton,
          checkerShowModeTipsView, checkerShowModeTitleView, checkerSortModeButton,
          checkerSortModeTextView, checkerSortModeTipsButton, checkerTopGroup,
          noContentTipsAddImageView, noDataTipsGroup);
    }
    // Reachable only by a break, so the message always names exactly one view, the first missing
    // one in field order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
