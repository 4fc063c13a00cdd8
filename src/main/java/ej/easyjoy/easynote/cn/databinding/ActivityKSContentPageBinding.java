/*
 * Wraps the activity_k_s_content_page layout, whose LinearLayout root holds one required
 * LinearLayout, adContainer. Both inflate overloads inflate the layout and end in bind, which
 * looks that single view up and builds the instance only if it exists.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class ActivityKSContentPageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  private ActivityKSContentPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKSContentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; attaching is done afterwards with
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityKSContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_k_s_content_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view to find, no labelled block is needed: an absent ad_container throws
   * straight away, and a root that is not a LinearLayout fails the cast with ClassCastException.
   */
  @NonNull
  public static ActivityKSContentPageBinding bind(@NonNull View rootView) {
    LinearLayout adContainer = rootView.findViewById(R.id.ad_container);
    if (adContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("adContainer"));
    }

    return new ActivityKSContentPageBinding((LinearLayout) rootView, adContainer);
  }
}
