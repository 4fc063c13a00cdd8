/*
 * Holds one typed field for each view of activity_record, all looked up once in the constructor
 * from the root LinearLayout. inflate builds the layout tree, attaches it to the parent only when
 * asked, and passes it to bind, which wraps it. Every lookup goes through find, so a layout
 * lacking any of these IDs fails at binding time with the field's name, never later through a null
 * field. Callers then reach each view, the bottom bar and text toolbar included, through the
 * public fields.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyjoy.easynote.cn.R;
import ej.xnote.ui.easynote.home.weight.RecordTextView;
import ej.xnote.weight.TextToolBar;

/** Typed references to the views of activity_record (the combined text and checker editor). */
public final class ActivityRecordBinding implements ViewBinding {
    /**
     * The inflated layout's top view, returned by getRoot. bind casts the given view to
     * LinearLayout, so the layout's root must be one.
     */
    @NonNull private final LinearLayout root;
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final ImageView titleLeftButton;
    @NonNull public final TextView audioConvertButton;
    @NonNull public final ImageView topCopyButton;
    @NonNull public final ImageView topShareButton;
    @NonNull public final ImageView topDetailsButton;
    @NonNull public final ImageView editModeButton;
    @NonNull public final ScrollView scrollLayout;
    @NonNull public final LinearLayout contentGroup;
    @NonNull public final EditText recordTitleView;
    @NonNull public final RecordTextView recordTextView;
    @NonNull public final LinearLayout checkerLayout;
    @NonNull public final TextView checkerProgressView;
    @NonNull public final ProgressBar checkerProgressBar;
    @NonNull public final TextView checkerSortModeTextView;
    @NonNull public final ImageView checkerSortModeTipsButton;
    @NonNull public final ImageView checkerShowModeButton;
    @NonNull public final RecyclerView checkerRecyclerView;
    @NonNull public final LinearLayout scrollToButtonGroup;
    @NonNull public final ImageView scrollToTopButton;
    @NonNull public final ImageView scrollToBottomButton;
    @NonNull public final View bottomDividerView;
    @NonNull public final TextToolBar textToolBar;
    /**
     * The shared bottom bar, driven through its own setters such as updateModifyTime and
     * updateViewByChecker.
     */
    @NonNull public final CommonBottomView bottomView;

    private ActivityRecordBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The lookups run in field order and stop at the first missing ID, since find throws.
        rootLayout = find(root, R.id.root_layout, "rootLayout");
        titleLeftButton = find(root, R.id.title_left_button, "titleLeftButton");
        audioConvertButton = find(root, R.id.audio_convert_button, "audioConvertButton");
        topCopyButton = find(root, R.id.top_copy_button, "topCopyButton");
        topShareButton = find(root, R.id.top_share_button, "topShareButton");
        topDetailsButton = find(root, R.id.top_details_button, "topDetailsButton");
        editModeButton = find(root, R.id.edit_mode_button, "editModeButton");
        scrollLayout = find(root, R.id.scroll_layout, "scrollLayout");
        contentGroup = find(root, R.id.content_group, "contentGroup");
        recordTitleView = find(root, R.id.record_title_view, "recordTitleView");
        recordTextView = find(root, R.id.record_text_view, "recordTextView");
        checkerLayout = find(root, R.id.checker_layout, "checkerLayout");
        checkerProgressView = find(root, R.id.checker_progress_view, "checkerProgressView");
        checkerProgressBar = find(root, R.id.checker_progress_bar, "checkerProgressBar");
        checkerSortModeTextView = find(root, R.id.checker_sort_mode_text_view, "checkerSortModeTextView");
        checkerSortModeTipsButton = find(root, R.id.checker_sort_mode_tips_button, "checkerSortModeTipsButton");
        checkerShowModeButton = find(root, R.id.checker_show_mode_button, "checkerShowModeButton");
        checkerRecyclerView = find(root, R.id.checker_recycler_view, "checkerRecyclerView");
        scrollToButtonGroup = find(root, R.id.scroll_to_button_group, "scrollToButtonGroup");
        scrollToTopButton = find(root, R.id.scroll_to_top_button, "scrollToTopButton");
        scrollToBottomButton = find(root, R.id.scroll_to_bottom_button, "scrollToBottomButton");
        bottomDividerView = find(root, R.id.bottom_divider_view, "bottomDividerView");
        textToolBar = find(root, R.id.text_toolbar, "textToolBar");
        bottomView = find(root, R.id.bottom_view, "bottomView");
    }

    /**
     * T is inferred from the field being assigned. A view of another class under the same ID would
     * fail with ClassCastException at the assignment in the constructor, not inside this method.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        // The message names the Java field, not the XML ID, e.g. "Missing required view with ID:
        // bottomView".
        if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return root; }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false and the view is added by hand below, so the parent
        // supplies layout params during inflation either way.
        View root = inflater.inflate(R.layout.activity_record, parent, false);
        // parent must be non-null when attachToParent is true, since it is dereferenced here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, otherwise the cast throws ClassCastException before any
     * lookup.
     */
    @NonNull
    public static ActivityRecordBinding bind(@NonNull View rootView) { return new ActivityRecordBinding((LinearLayout) rootView); }
}
