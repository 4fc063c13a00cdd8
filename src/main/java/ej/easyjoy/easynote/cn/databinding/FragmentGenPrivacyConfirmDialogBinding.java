/*
 * Gives typed access to a confirmation layout that holds a message view, cancel and confirm text
 * views, and a LinearLayout with the ID root_view. Callers either inflate
 * fragment_gen_privacy_confirm_dialog through an inflate overload or bind a tree they already
 * have. bind finds each child by ID in field order and, at the first absent one, throws a
 * NullPointerException naming it. Otherwise it returns an instance whose fields never change.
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

public final class FragmentGenPrivacyConfirmDialogBinding {
  /**
   * The top view returned by getRoot. It is kept apart from the public rootView field, which is
   * whatever view carries the ID root_view.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LinearLayout rootView;

  private FragmentGenPrivacyConfirmDialogBinding(@NonNull LinearLayout root,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton, @NonNull TextView messageView,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.messageView = messageView;
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGenPrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenPrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It is attached below only on request, and then it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_gen_privacy_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenPrivacyConfirmDialogBinding bind(@NonNull View view) {
    // missingId is updated before every lookup. If message_view were absent, the exception would
    // read "Missing required view with ID: messageView", and root_view would not be searched.
    String missingId;
    missingId: {
      missingId = "cancelButton";
      TextView cancelButton = view.findViewById(R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      missingId = "confirmButton";
      TextView confirmButton = view.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      missingId = "messageView";
      TextView messageView = view.findViewById(R.id.message_view);
      if (messageView == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      // Every lookup succeeded. The given view must be a LinearLayout, or this cast throws a
      // ClassCastException.
      return new FragmentGenPrivacyConfirmDialogBinding((LinearLayout) view, cancelButton,
          confirmButton, messageView, rootView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
