/*
 * Gives typed access to the four child views of the batch bar and to its root. inflate builds the
 * view tree and hands it to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when all four are found. Otherwise it throws, naming the first view it could not
 * find. getRoot returns the LinearLayout that bind was given.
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
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

/**
 * Binding for main_batch_bottom_layout, the batch bar included by fragment_note_checker as
 * batch_bottom_group: a select-all text and two image buttons inside bottom_view.
 */
public final class MainBatchBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final ImageView right1Button;

  @NonNull
  public final ImageView right2Button;

  private MainBatchBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull TextView leftTextView,
      @NonNull ImageView right1Button, @NonNull ImageView right2Button) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.leftTextView = leftTextView;
    this.right1Button = right1Button;
    this.right2Button = right2Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBatchBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the root passed to bind is the
    // inflated layout itself. inflate(…, true) would return the parent instead. When
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.main_batch_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBatchBottomLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves in it the name of the view not found.
    // If left_text_view is absent, for example, the message ends in "leftTextView". Reaching the
    // return skips the throw below.
    missingId: {
      missingId = "bottomView";
      LinearLayout bottomView = rootView.findViewById(R.id.bottom_view);
      if (bottomView == null) {
        break missingId;
      }

      missingId = "leftTextView";
      TextView leftTextView = rootView.findViewById(R.id.left_text_view);
      if (leftTextView == null) {
        break missingId;
      }

      missingId = "right1Button";
      ImageView right1Button = rootView.findViewById(R.id.right_1_button);
      if (right1Button == null) {
        break missingId;
      }

      missingId = "right2Button";
      ImageView right2Button = rootView.findViewById(R.id.right_2_button);
      if (right2Button == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MainBatchBottomLayoutBinding((LinearLayout) rootView, bottomView, leftTextView,
          right1Button, right2Button);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
