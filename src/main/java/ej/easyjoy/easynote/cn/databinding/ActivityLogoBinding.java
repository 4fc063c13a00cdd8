/*
 * Keeps direct references to the five views of the activity_logo layout under its LinearLayout
 * root. A caller inflates the layout with either inflate overload or passes an existing root to
 * bind. bind checks every ID in field order, throws a NullPointerException naming the first one
 * absent, and otherwise builds the instance, so all public fields are non-null.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class ActivityLogoBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIconView;

  @NonNull
  public final TextView appNameView;

  @NonNull
  public final LinearLayout bottomLogoArea;

  @NonNull
  public final LinearLayout logoAd;

  @NonNull
  public final FrameLayout logoImage;

  /**
   * Private so that instances come only from bind after every view was found.
   */
  private ActivityLogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIconView,
      @NonNull TextView appNameView, @NonNull LinearLayout bottomLogoArea,
      @NonNull LinearLayout logoAd, @NonNull FrameLayout logoImage) {
    this.rootView = rootView;
    this.appIconView = appIconView;
    this.appNameView = appNameView;
    this.bottomLogoArea = bottomLogoArea;
    this.logoAd = logoAd;
    this.logoImage = logoImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached by the inflater itself; when attachToParent is true it is added
   * with parent.addView, which throws NullPointerException if parent is null.
   */
  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view of the wrong type under one of these IDs raises ClassCastException at its assignment,
   * while an absent view leads to the labelled break.
   */
  @NonNull
  public static ActivityLogoBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "appIconView";
      ImageView appIconView = rootView.findViewById(R.id.app_icon_view);
      if (appIconView == null) {
        break missingId;
      }

      missingId = "appNameView";
      TextView appNameView = rootView.findViewById(R.id.app_name_view);
      if (appNameView == null) {
        break missingId;
      }

      missingId = "bottomLogoArea";
      LinearLayout bottomLogoArea = rootView.findViewById(R.id.bottom_logo_area);
      if (bottomLogoArea == null) {
        break missingId;
      }

      // Example: if logo_ad is absent, appIconView, appNameView and bottomLogoArea are found, the
      // break fires here, logoImage is never looked up, and the message ends with "logoAd".
      missingId = "logoAd";
      LinearLayout logoAd = rootView.findViewById(R.id.logo_ad);
      if (logoAd == null) {
        break missingId;
      }

      missingId = "logoImage";
      FrameLayout logoImage = rootView.findViewById(R.id.logo_image);
      if (logoImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActivityLogoBinding((LinearLayout) rootView, appIconView, appNameView,
          bottomLogoArea, logoAd, logoImage);
    }
    // Reachable only through a break, so missingId names the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
