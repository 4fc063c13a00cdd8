/*
 * Binds the seven child views of the fragment_email_bind_dialog layout, two text inputs, two
 * action texts, two images and a check box, to typed final fields. The inflate overloads create
 * the tree and hand it to bind. bind can also wrap a tree that already exists. Lookups run in
 * declaration order, and the first absent view aborts with a NullPointerException naming it.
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

/**
 * Created only by bind; the private constructor stores references without checking them.
 */
public final class FragmentEmailBindDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Found by R.id.check_password_show_1_view. The field name drops the underscores and capitalises
   * each following part, as every other field here does.
   */
  @NonNull
  public final CheckBox checkPasswordShow1View;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final EditText emailView;

  @NonNull
  public final ImageView passwordCheckedView;

  @NonNull
  public final ImageView passwordImageView;

  /**
   * Both EditText fields are only located here. Any text they hold stays in the views and is read
   * by callers.
   */
  @NonNull
  public final EditText passwordView;

  private FragmentEmailBindDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull CheckBox checkPasswordShow1View,
      @NonNull TextView confirmButton, @NonNull EditText emailView,
      @NonNull ImageView passwordCheckedView, @NonNull ImageView passwordImageView,
      @NonNull EditText passwordView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkPasswordShow1View = checkPasswordShow1View;
    this.confirmButton = confirmButton;
    this.emailView = emailView;
    this.passwordCheckedView = passwordCheckedView;
    this.passwordImageView = passwordImageView;
    this.passwordView = passwordView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's own top view. parent, if non-null,
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_email_bind_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBindDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its field name in missingId. A null result breaks here, so the
    // throw below always reports the first absent view. For example, with only password_view
    // missing, six lookups pass and the message ends in "passwordView".
    missingId: {
      missingId = "cancelButton";
      TextView cancelButton = rootView.findViewById(R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      missingId = "checkPasswordShow1View";
      CheckBox checkPasswordShow1View = rootView.findViewById(R.id.check_password_show_1_view);
      if (checkPasswordShow1View == null) {
        break missingId;
      }

      missingId = "confirmButton";
      TextView confirmButton = rootView.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      missingId = "emailView";
      EditText emailView = rootView.findViewById(R.id.email_view);
      if (emailView == null) {
        break missingId;
      }

      missingId = "passwordCheckedView";
      ImageView passwordCheckedView = rootView.findViewById(R.id.password_checked_view);
      if (passwordCheckedView == null) {
        break missingId;
      }

      missingId = "passwordImageView";
      ImageView passwordImageView = rootView.findViewById(R.id.password_image_view);
      if (passwordImageView == null) {
        break missingId;
      }

      missingId = "passwordView";
      EditText passwordView = rootView.findViewById(R.id.password_view);
      if (passwordView == null) {
        break missingId;
      }

      // The top view must be a LinearLayout, or the cast throws ClassCastException after all
      // lookups succeed.
      return new FragmentEmailBindDialogBinding((LinearLayout) rootView, cancelButton,
          checkPasswordShow1View, confirmButton, emailView, passwordCheckedView, passwordImageView,
          passwordView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
