/*
 * Keeps direct references to the twelve views of the activity_get_background layout under a
 * LinearLayout root. Both inflate overloads inflate that layout and pass its root to bind, which
 * looks up each ID in declaration order and stops at the first one absent with a
 * NullPointerException naming it. An instance is only built after every lookup succeeded, so all
 * its public fields hold views. getRoot returns the root that bind received, which the caller is
 * expected to attach or show.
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

public final class ActivityGetBackgroundBinding {
  /**
   * Set once from the view passed to bind; bind casts it to LinearLayout, so a layout whose root
   * is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView backgroundButton;

  @NonNull
  public final ImageView backgroundColorView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * Typed as plain View, so any widget carrying background_night_view satisfies the lookup without
   * a narrower type check.
   */
  @NonNull
  public final View backgroundNightView;

  @NonNull
  public final ImageView fontColorButton;

  @NonNull
  public final ImageView fontLineSpacingButton;

  @NonNull
  public final ImageView fontSizeButton;

  @NonNull
  public final TextView getBackgroundText;

  /**
   * The only FrameLayout here; the view under menu_area must be a FrameLayout or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout menuArea;

  @NonNull
  public final ImageView themeButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that instances come only from bind, which passes views already checked for null.
   */
  private ActivityGetBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView backgroundButton,
      @NonNull ImageView backgroundColorView, @NonNull ImageView backgroundImageView,
      @NonNull View backgroundNightView, @NonNull ImageView fontColorButton,
      @NonNull ImageView fontLineSpacingButton, @NonNull ImageView fontSizeButton,
      @NonNull TextView getBackgroundText, @NonNull FrameLayout menuArea,
      @NonNull ImageView themeButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundButton = backgroundButton;
    this.backgroundColorView = backgroundColorView;
    this.backgroundImageView = backgroundImageView;
    this.backgroundNightView = backgroundNightView;
    this.fontColorButton = fontColorButton;
    this.fontLineSpacingButton = fontLineSpacingButton;
    this.fontSizeButton = fontSizeButton;
    this.getBackgroundText = getBackgroundText;
    this.menuArea = menuArea;
    this.themeButton = themeButton;
    this.titleView = titleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the root then carries no layout params
   * from a container.
   */
  @NonNull
  public static ActivityGetBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so the parent only shapes layout params; the
   * manual addView afterwards requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityGetBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_get_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the same order as the fields, and the first null ends the search, so later
   * IDs are not checked.
   */
  @NonNull
  public static ActivityGetBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "backButton";
      ImageView backButton = rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      missingId = "backgroundButton";
      ImageView backgroundButton = rootView.findViewById(R.id.background_button);
      if (backgroundButton == null) {
        break missingId;
      }

      missingId = "backgroundColorView";
      ImageView backgroundColorView = rootView.findViewById(R.id.background_color_view);
      if (backgroundColorView == null) {
        break missingId;
      }

      missingId = "backgroundImageView";
      ImageView backgroundImageView = rootView.findViewById(R.id.background_image_view);
      if (backgroundImageView == null) {
        break missingId;
      }

      // Assigned to a View variable, so this lookup can fail only by absence, never by type.
      missingId = "backgroundNightView";
      View backgroundNightView = rootView.findViewById(R.id.background_night_view);
      if (backgroundNightView == null) {
        break missingId;
      }

      missingId = "fontColorButton";
      ImageView fontColorButton = rootView.findViewById(R.id.font_color_button);
      if (fontColorButton == null) {
        break missingId;
      }

      missingId = "fontLineSpacingButton";
      ImageView fontLineSpacingButton = rootView.findViewById(R.id.font_line_spacing_button);
      if (fontLineSpacingButton == null) {
        break missingId;
      }

      missingId = "fontSizeButton";
      ImageView fontSizeButton = rootView.findViewById(R.id.font_size_button);
      if (fontSizeButton == null) {
        break missingId;
      }

      missingId = "getBackgroundText";
      TextView getBackgroundText = rootView.findViewById(R.id.get_background_text);
      if (getBackgroundText == null) {
        break missingId;
      }

      // Example: with menu_area removed from the layout, the nine views before it are found,
      // missingId is "menuArea" when the break fires, and themeButton and titleView are never
      // looked up.
      missingId = "menuArea";
      FrameLayout menuArea = rootView.findViewById(R.id.menu_area);
      if (menuArea == null) {
        break missingId;
      }

      missingId = "themeButton";
      ImageView themeButton = rootView.findViewById(R.id.theme_button);
      if (themeButton == null) {
        break missingId;
      }

      missingId = "titleView";
      TextView titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all twelve views were found.
      return new ActivityGetBackgroundBinding((LinearLayout) rootView, backButton, backgroundButton,
          backgroundColorView, backgroundImageView, backgroundNightView, fontColorButton,
          fontLineSpacingButton, fontSizeButton, getBackgroundText, menuArea, themeButton, titleView);
    }
    // Only reachable through a break, so missingId is the name set just before the failing lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
