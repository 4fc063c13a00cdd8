/*
 * Keeps direct references to the views of the activity_forget_password_2 layout, so callers use
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or hand an already inflated root to bind. bind
 * resolves eleven IDs in a fixed order and builds an instance only when every one was found, so
 * every public field is non-null on any instance. The root stays private and is reached through
 * getRoot.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class ActivityForgetPassword2Binding {
  /**
   * Holds the layout's root; bind casts it to LinearLayout, so a root of any other type fails
   * there with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView accountCheckedView;

  @NonNull
  public final TextView accountView;

  @NonNull
  public final CheckBox checkPasswordShow1View;

  @NonNull
  public final CheckBox checkPasswordShow2View;

  @NonNull
  public final ImageView codeImageView;

  @NonNull
  public final TextView codeTipsView;

  @NonNull
  public final EditText codeView;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final LinearLayout forgetPassword2Group;

  @NonNull
  public final EditText password1View;

  @NonNull
  public final EditText password2View;

  private ActivityForgetPassword2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView accountCheckedView, @NonNull TextView accountView,
      @NonNull CheckBox checkPasswordShow1View, @NonNull CheckBox checkPasswordShow2View,
      @NonNull ImageView codeImageView, @NonNull TextView codeTipsView, @NonNull EditText codeView,
      @NonNull TextView commitButton, @NonNull LinearLayout forgetPassword2Group,
      @NonNull EditText password1View, @NonNull EditText password2View) {
    this.rootView = rootView;
    this.accountCheckedView = accountCheckedView;
    this.accountView = accountView;
    this.checkPasswordShow1View = checkPasswordShow1View;
    this.checkPasswordShow2View = checkPasswordShow2View;
    this.codeImageView = codeImageView;
    this.codeTipsView = codeTipsView;
    this.codeView = codeView;
    this.commitButton = commitButton;
    this.forgetPassword2Group = forgetPassword2Group;
    this.password1View = password1View;
    this.password2View = password2View;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static ActivityForgetPassword2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is passed to the inflater as false, so the parent only supplies layout params,
   * then the root is added by hand when asked; passing true with a null parent makes
   * parent.addView throw NullPointerException.
   */
  @NonNull
  public static ActivityForgetPassword2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget_password_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants; a view found under an ID but of another
   * type than the local variable raises ClassCastException at the assignment, while an absent one
   * leads to the labelled break.
   */
  @NonNull
  public static ActivityForgetPassword2Binding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Every step sets the name before its lookup, so at any break missingId already names the view
    // that failed.
    missingId: {
      missingId = "accountCheckedView";
      ImageView accountCheckedView = rootView.findViewById(R.id.account_checked_view);
      if (accountCheckedView == null) {
        break missingId;
      }

      missingId = "accountView";
      TextView accountView = rootView.findViewById(R.id.account_view);
      if (accountView == null) {
        break missingId;
      }

      missingId = "checkPasswordShow1View";
      CheckBox checkPasswordShow1View = rootView.findViewById(R.id.check_password_show1_view);
      if (checkPasswordShow1View == null) {
        break missingId;
      }

      missingId = "checkPasswordShow2View";
      CheckBox checkPasswordShow2View = rootView.findViewById(R.id.check_password_show2_view);
      if (checkPasswordShow2View == null) {
        break missingId;
      }

      missingId = "codeImageView";
      ImageView codeImageView = rootView.findViewById(R.id.code_image_view);
      if (codeImageView == null) {
        break missingId;
      }

      missingId = "codeTipsView";
      TextView codeTipsView = rootView.findViewById(R.id.code_tips_view);
      if (codeTipsView == null) {
        break missingId;
      }

      missingId = "codeView";
      EditText codeView = rootView.findViewById(R.id.code_view);
      if (codeView == null) {
        break missingId;
      }

      missingId = "commitButton";
      TextView commitButton = rootView.findViewById(R.id.commit_button);
      if (commitButton == null) {
        break missingId;
      }

      missingId = "forgetPassword2Group";
      LinearLayout forgetPassword2Group = rootView.findViewById(R.id.forget_password_2_group);
      if (forgetPassword2Group == null) {
        break missingId;
      }

      missingId = "password1View";
      EditText password1View = rootView.findViewById(R.id.password1_view);
      if (password1View == null) {
        break missingId;
      }

      // Example: if only password2_view is absent, the ten earlier lookups succeed, the break
      // happens here with missingId "password2View", and bind throws "Missing required view with
      // ID: password2View".
      missingId = "password2View";
      EditText password2View = rootView.findViewById(R.id.password2_view);
      if (password2View == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so no null is ever passed to the
      // constructor.
      return new ActivityForgetPassword2Binding((LinearLayout) rootView, accountCheckedView,
          accountView, checkPasswordShow1View, checkPasswordShow2View, codeImageView, codeTipsView,
          codeView, commitButton, forgetPassword2Group, password1View, password2View);
    }
    // Reachable only through a break, so the message names the first missing view; lookups after
    // it never run, so a layout missing several views reports them one at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
