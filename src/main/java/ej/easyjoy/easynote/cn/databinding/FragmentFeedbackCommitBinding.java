/*
 * Gives typed, ready-made references to the views of the fragment_feedback_commit layout, so
 * callers do not look each one up again. Both inflate overloads end in bind, and so does a caller
 * that already holds an inflated tree. bind finds each child by ID, stops at the first one it
 * cannot find, and builds the instance only once all eight are present. The layout's top view must
 * be a LinearLayout. getRoot returns that same view.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class FragmentFeedbackCommitBinding {
  /**
   * Top of the bound tree, reachable only through getRoot. The child views below are public final
   * fields, assigned once in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutUsImageView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView commitStateImageView;

  @NonNull
  public final TextView commitStateTextView;

  @NonNull
  public final LinearLayout goQqButton;

  @NonNull
  public final TextView saveUsButton;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView titleNameView;

  /**
   * Private, so an instance can only come from bind after every child has been found. Each
   * argument is stored unchanged.
   */
  private FragmentFeedbackCommitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aboutUsImageView, @NonNull ImageView backView,
      @NonNull ImageView commitStateImageView, @NonNull TextView commitStateTextView,
      @NonNull LinearLayout goQqButton, @NonNull TextView saveUsButton,
      @NonNull LinearLayout titleBar, @NonNull TextView titleNameView) {
    this.rootView = rootView;
    this.aboutUsImageView = aboutUsImageView;
    this.backView = backView;
    this.commitStateImageView = commitStateImageView;
    this.commitStateTextView = commitStateTextView;
    this.goQqButton = goQqButton;
    this.saveUsButton = saveUsButton;
    this.titleBar = titleBar;
    this.titleNameView = titleNameView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackCommitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater, but attaching is always refused there. This lets the
    // inflater build layout params from the parent while the view is added explicitly just below.
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_feedback_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackCommitBinding bind(@NonNull View rootView) {
    // missingId is set to each field's name just before that view is looked up. When a lookup
    // returns null, the break therefore leaves missingId naming exactly that view. Lookups run in
    // field order and stop at the first miss. For example, if back_view is absent, the message
    // ends in "backView", and the six views after it are never searched.
    String missingId;
    missingId: {
      missingId = "aboutUsImageView";
      ImageView aboutUsImageView = rootView.findViewById(R.id.about_us_image_view);
      if (aboutUsImageView == null) {
        break missingId;
      }

      missingId = "backView";
      ImageView backView = rootView.findViewById(R.id.back_view);
      if (backView == null) {
        break missingId;
      }

      missingId = "commitStateImageView";
      ImageView commitStateImageView = rootView.findViewById(R.id.commit_state_image_view);
      if (commitStateImageView == null) {
        break missingId;
      }

      missingId = "commitStateTextView";
      TextView commitStateTextView = rootView.findViewById(R.id.commit_state_text_view);
      if (commitStateTextView == null) {
        break missingId;
      }

      missingId = "goQqButton";
      LinearLayout goQqButton = rootView.findViewById(R.id.go_qq_button);
      if (goQqButton == null) {
        break missingId;
      }

      missingId = "saveUsButton";
      TextView saveUsButton = rootView.findViewById(R.id.save_us_button);
      if (saveUsButton == null) {
        break missingId;
      }

      missingId = "titleBar";
      LinearLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "titleNameView";
      TextView titleNameView = rootView.findViewById(R.id.title_name_view);
      if (titleNameView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast needs the given view to be a
      // LinearLayout; any other type throws a ClassCastException instead of the exception below.
      return new FragmentFeedbackCommitBinding((LinearLayout) rootView, aboutUsImageView,
          backView, commitStateImageView, commitStateTextView, goQqButton, saveUsButton, titleBar,
          titleNameView);
    }
    // Reachable only through a break, so the message always names one view, the first that was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
