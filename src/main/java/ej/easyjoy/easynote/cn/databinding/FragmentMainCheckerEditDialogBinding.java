/*
 * Maps the fragment_main_checker_edit_dialog layout to sixteen typed fields: an editable content
 * view, a toolbar, a record list with its mode controls, and a search row. Either inflate
 * overload, or a direct call with an existing tree, ends in bind. bind looks up fifteen children
 * by ID, in the order the fields are declared. The first absent child aborts the whole lookup with
 * a NullPointerException naming it, so a partly filled instance can never exist. The top view must
 * be a LinearLayout. getRoot hands back that view, which differs in role from the public rootView
 * field found by the ID root_view.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyjoy.easynote.cn.R;
import ej.xnote.ui.easynote.home.weight.RecordEditText;
import ej.xnote.weight.CheckerToolBar;

public final class FragmentMainCheckerEditDialogBinding {
  /**
   * Top view of the tree, exposed only through getRoot. It is not the same field as rootView,
   * which is filled from the root_view ID lookup.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView addNewRecordButton;

  @NonNull
  public final RelativeLayout blankView;

  /**
   * Typed as RecordEditText, so the view at checker_content_view must be that class. The implicit
   * cast in bind throws a ClassCastException otherwise.
   */
  @NonNull
  public final RecordEditText checkerContentView;

  @NonNull
  public final CheckerToolBar checkerToolBar;

  @NonNull
  public final LinearLayout chooseRecordGroup;

  @NonNull
  public final TextView recordTitleView;

  @NonNull
  public final RelativeLayout recordsGroup;

  @NonNull
  public final LinearLayout recordsModeGroup;

  @NonNull
  public final ImageView recordsModeIconView;

  @NonNull
  public final TextView recordsModeTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view type at search_divider_view is accepted.
   */
  @NonNull
  public final View searchDividerView;

  @NonNull
  public final LinearLayout searchGroup;

  @NonNull
  public final EditText searchView;

  /**
   * Reached only from bind with every argument already checked for null. Each argument is stored
   * as given, and no field changes afterwards.
   */
  private FragmentMainCheckerEditDialogBinding(@NonNull LinearLayout root,
      @NonNull ImageView addNewRecordButton, @NonNull RelativeLayout blankView,
      @NonNull RecordEditText checkerContentView, @NonNull CheckerToolBar checkerToolBar,
      @NonNull LinearLayout chooseRecordGroup, @NonNull TextView recordTitleView,
      @NonNull RelativeLayout recordsGroup, @NonNull LinearLayout recordsModeGroup,
      @NonNull ImageView recordsModeIconView, @NonNull TextView recordsModeTextView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootView,
      @NonNull View searchDividerView, @NonNull LinearLayout searchGroup,
      @NonNull EditText searchView) {
    this.root = root;
    this.addNewRecordButton = addNewRecordButton;
    this.blankView = blankView;
    this.checkerContentView = checkerContentView;
    this.checkerToolBar = checkerToolBar;
    this.chooseRecordGroup = chooseRecordGroup;
    this.recordTitleView = recordTitleView;
    this.recordsGroup = recordsGroup;
    this.recordsModeGroup = recordsModeGroup;
    this.recordsModeIconView = recordsModeIconView;
    this.recordsModeTextView = recordsModeTextView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchDividerView = searchDividerView;
    this.searchGroup = searchGroup;
    this.searchView = searchView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused inside the inflater, so that the parent contributes layout
    // params alone. The optional addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_main_checker_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding bind(@NonNull View view) {
    // A labelled block stands in for fifteen separate throws. Each step records the name it is
    // about to look for, and a null result breaks to the single throw after the block. Lookups
    // stop at the first miss. If blank_view were missing, the exception would name "blankView",
    // and the remaining thirteen IDs would never be searched.
    String missingId;
    missingId: {
      missingId = "addNewRecordButton";
      ImageView addNewRecordButton = view.findViewById(R.id.add_new_record_button);
      if (addNewRecordButton == null) {
        break missingId;
      }

      missingId = "blankView";
      RelativeLayout blankView = view.findViewById(R.id.blank_view);
      if (blankView == null) {
        break missingId;
      }

      missingId = "checkerContentView";
      // findViewById returns the requested type through an unchecked cast at this assignment. A
      // view of another class at this ID therefore fails here with a ClassCastException rather
      // than through the missingId path.
      RecordEditText checkerContentView = view.findViewById(R.id.checker_content_view);
      if (checkerContentView == null) {
        break missingId;
      }

      missingId = "checkerToolBar";
      CheckerToolBar checkerToolBar = view.findViewById(R.id.checker_tool_bar);
      if (checkerToolBar == null) {
        break missingId;
      }

      missingId = "chooseRecordGroup";
      LinearLayout chooseRecordGroup = view.findViewById(R.id.choose_record_group);
      if (chooseRecordGroup == null) {
        break missingId;
      }

      missingId = "recordTitleView";
      TextView recordTitleView = view.findViewById(R.id.record_title_view);
      if (recordTitleView == null) {
        break missingId;
      }

      missingId = "recordsGroup";
      RelativeLayout recordsGroup = view.findViewById(R.id.records_group);
      if (recordsGroup == null) {
        break missingId;
      }

      missingId = "recordsModeGroup";
      LinearLayout recordsModeGroup = view.findViewById(R.id.records_mode_group);
      if (recordsModeGroup == null) {
        break missingId;
      }

      missingId = "recordsModeIconView";
      ImageView recordsModeIconView = view.findViewById(R.id.records_mode_icon_view);
      if (recordsModeIconView == null) {
        break missingId;
      }

      missingId = "recordsModeTextView";
      TextView recordsModeTextView = view.findViewById(R.id.records_mode_text_view);
      if (recordsModeTextView == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "rootView";
      // This looks up the ID root_view anywhere in the tree, including the given view itself, and
      // is separate from the root passed to the constructor.
      LinearLayout rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      missingId = "searchDividerView";
      View searchDividerView = view.findViewById(R.id.search_divider_view);
      if (searchDividerView == null) {
        break missingId;
      }

      missingId = "searchGroup";
      LinearLayout searchGroup = view.findViewById(R.id.search_group);
      if (searchGroup == null) {
        break missingId;
      }

      missingId = "searchView";
      EditText searchView = view.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views. The cast requires the
      // given view to be a LinearLayout.
      return new FragmentMainCheckerEditDialogBinding((LinearLayout) view, addNewRecordButton,
          blankView, checkerContentView, checkerToolBar, chooseRecordGroup, recordTitleView,
          recordsGroup, recordsModeGroup, recordsModeIconView, recordsModeTextView, recyclerView,
          rootView, searchDividerView, searchGroup, searchView);
    }
    // Reachable only by a break, so missingId always holds the name of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
