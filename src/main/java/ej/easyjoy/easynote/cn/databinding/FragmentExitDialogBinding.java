/*
 * Binds the fragment_exit_dialog layout: a container view, two action texts, two text views and an
 * inner view with ID root_view. inflate always ends in bind, which looks up each view in
 * declaration order, throws on the first one absent, and otherwise returns a binding with every
 * field set.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class FragmentExitDialogBinding {
  /**
   * The top of the inflated tree, returned by getRoot. It is distinct from the public rootView
   * field below.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Declared as a LinearLayout, so a layout that gives ad_container another view type fails with
   * ClassCastException on assignment in bind.
   */
  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView exitDialogText;

  @NonNull
  public final TextView exitDialogTitle;

  /**
   * The descendant found by R.id.root_view, not the tree's top view.
   */
  @NonNull
  public final LinearLayout rootView;

  private FragmentExitDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout adContainer, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull TextView exitDialogText,
      @NonNull TextView exitDialogTitle, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.exitDialogText = exitDialogText;
    this.exitDialogTitle = exitDialogTitle;
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. A parent is still required
    // when attachToParent is true, because of the addView call below.
    View root = inflater.inflate(R.layout.fragment_exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup breaks to the throw with missingId naming it. If exit_dialog_text is absent,
    // the message ends in "exitDialogText" and the last two views are not searched.
    missingId: {
      missingId = "adContainer";
      LinearLayout adContainer = rootView.findViewById(R.id.ad_container);
      if (adContainer == null) {
        break missingId;
      }

      missingId = "cancelButton";
      TextView cancelButton = rootView.findViewById(R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      missingId = "confirmButton";
      TextView confirmButton = rootView.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      missingId = "exitDialogText";
      TextView exitDialogText = rootView.findViewById(R.id.exit_dialog_text);
      if (exitDialogText == null) {
        break missingId;
      }

      missingId = "exitDialogTitle";
      TextView exitDialogTitle = rootView.findViewById(R.id.exit_dialog_title);
      if (exitDialogTitle == null) {
        break missingId;
      }

      missingId = "rootView";
      // The underscore avoids a clash with the rootView parameter, which is the search root. This
      // local becomes the rootView field.
      LinearLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new FragmentExitDialogBinding((LinearLayout) rootView, adContainer, cancelButton,
          confirmButton, exitDialogText, exitDialogTitle, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
