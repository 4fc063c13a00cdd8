/*
 * Binds the views of the fragment_drawer_left_main layout, a panel of five menu rows plus a
 * container view. The panel is either inflated on its own through the inflate overloads or bound
 * as an included sub-tree by FragmentDrawerLeftBinding.bind. In that case the view passed to bind
 * is the include with ID left_main_layout, and every lookup searches only that subtree. bind
 * checks all 21 child views in declaration order and throws on the first one absent, so a returned
 * binding never holds a null field.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

/**
 * Built only by bind through the private constructor. Its fields are final and public, so callers
 * read the views directly.
 */
public final class FragmentDrawerLeftMainBinding {
  /**
   * Unlike FragmentDrawerLeftBinding, where rootView is a descendant, here rootView is the layout
   * root itself. It is kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the five menu rows (all, audioConvert, checker, recorder, text) is bound as four
   * views: a checked ImageView, a count TextView, a RelativeLayout menu and a title TextView, in
   * that order.
   */
  @NonNull
  public final ImageView allRecordCheckedView;

  @NonNull
  public final TextView allRecordCountView;

  @NonNull
  public final RelativeLayout allRecordMenu;

  @NonNull
  public final TextView allRecordTitleView;

  @NonNull
  public final ImageView audioConvertRecordCheckedView;

  @NonNull
  public final TextView audioConvertRecordCountView;

  @NonNull
  public final RelativeLayout audioConvertRecordMenu;

  @NonNull
  public final TextView audioConvertRecordTitleView;

  @NonNull
  public final ImageView checkerRecordCheckedView;

  @NonNull
  public final TextView checkerRecordCountView;

  @NonNull
  public final RelativeLayout checkerRecordMenu;

  @NonNull
  public final TextView checkerRecordTitleView;

  /**
   * The only field outside the four-view rows, a LinearLayout found by R.id.record_left_view.
   */
  @NonNull
  public final LinearLayout recordLeftView;

  @NonNull
  public final ImageView recorderRecordCheckedView;

  @NonNull
  public final TextView recorderRecordCountView;

  @NonNull
  public final RelativeLayout recorderRecordMenu;

  @NonNull
  public final TextView recorderRecordTitleView;

  @NonNull
  public final ImageView textRecordCheckedView;

  @NonNull
  public final TextView textRecordCountView;

  @NonNull
  public final RelativeLayout textRecordMenu;

  /**
   * FragmentDrawerLeftBinding also looks up R.id.text_record_title_view from its outer root. This
   * lookup is confined to this subtree, so it can only find the view inside this panel.
   */
  @NonNull
  public final TextView textRecordTitleView;

  /**
   * Stores references only; bind has already proved each argument non-null before calling it. The
   * parameter order matches the return statement in bind and must change together with it.
   */
  private FragmentDrawerLeftMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView allRecordCheckedView, @NonNull TextView allRecordCountView,
      @NonNull RelativeLayout allRecordMenu, @NonNull TextView allRecordTitleView,
      @NonNull ImageView audioConvertRecordCheckedView,
      @NonNull TextView audioConvertRecordCountView,
      @NonNull RelativeLayout audioConvertRecordMenu,
      @NonNull TextView audioConvertRecordTitleView, @NonNull ImageView checkerRecordCheckedView,
      @NonNull TextView checkerRecordCountView, @NonNull RelativeLayout checkerRecordMenu,
      @NonNull TextView checkerRecordTitleView, @NonNull LinearLayout recordLeftView,
      @NonNull ImageView recorderRecordCheckedView, @NonNull TextView recorderRecordCountView,
      @NonNull RelativeLayout recorderRecordMenu, @NonNull TextView recorderRecordTitleView,
      @NonNull ImageView textRecordCheckedView, @NonNull TextView textRecordCountView,
      @NonNull RelativeLayout textRecordMenu, @NonNull TextView textRecordTitleView) {
    this.rootView = rootView;
    this.allRecordCheckedView = allRecordCheckedView;
    this.allRecordCountView = allRecordCountView;
    this.allRecordMenu = allRecordMenu;
    this.allRecordTitleView = allRecordTitleView;
    this.audioConvertRecordCheckedView = audioConvertRecordCheckedView;
    this.audioConvertRecordCountView = audioConvertRecordCountView;
    this.audioConvertRecordMenu = audioConvertRecordMenu;
    this.audioConvertRecordTitleView = audioConvertRecordTitleView;
    this.checkerRecordCheckedView = checkerRecordCheckedView;
    this.checkerRecordCountView = checkerRecordCountView;
    this.checkerRecordMenu = checkerRecordMenu;
    this.checkerRecordTitleView = checkerRecordTitleView;
    this.recordLeftView = recordLeftView;
    this.recorderRecordCheckedView = recorderRecordCheckedView;
    this.recorderRecordCountView = recorderRecordCountView;
    this.recorderRecordMenu = recorderRecordMenu;
    this.recorderRecordTitleView = recorderRecordTitleView;
    this.textRecordCheckedView = textRecordCheckedView;
    this.textRecordCountView = textRecordCountView;
    this.textRecordMenu = textRecordMenu;
    this.textRecordTitleView = textRecordTitleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    // When this binding came from the outer drawer binding, this is the same view as
    // FragmentDrawerLeftBinding.leftMainLayout's root, the include found by left_main_layout.
    return rootView;
  }

  @NonNull
  public static FragmentDrawerLeftMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is created with no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerLeftMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns this layout's root instead of parent.
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_drawer_left_main, parent, false);
    if (attachToParent) {
      // Manual attachment after inflating. With attachToParent true and a null parent, this call
      // fails on the null reference.
      parent.addView(root);
    }
    // Runs after any attachment, so a failing bind leaves an already attached root in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerLeftMainBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up. When a lookup fails, it is the name the
    // exception reports.
    String missingId;
    // Breaking out of this labeled block skips the return and lands on the throw. For example,
    // with every view present except recorder_record_menu, lookups run through
    // recorderRecordCountView, then missingId becomes "recorderRecordMenu" and the break fires.
    // The remaining three text-row views are not searched.
    missingId: {
      missingId = "allRecordCheckedView";
      ImageView allRecordCheckedView = rootView.findViewById(R.id.all_record_checked_view);
      if (allRecordCheckedView == null) {
        break missingId;
      }

      missingId = "allRecordCountView";
      TextView allRecordCountView = rootView.findViewById(R.id.all_record_count_view);
      if (allRecordCountView == null) {
        break missingId;
      }

      missingId = "allRecordMenu";
      RelativeLayout allRecordMenu = rootView.findViewById(R.id.all_record_menu);
      if (allRecordMenu == null) {
        break missingId;
      }

      missingId = "allRecordTitleView";
      TextView allRecordTitleView = rootView.findViewById(R.id.all_record_title_view);
      if (allRecordTitleView == null) {
        break missingId;
      }

      missingId = "audioConvertRecordCheckedView";
      ImageView audioConvertRecordCheckedView = rootView.findViewById(R.id.audio_convert_record_checked_view);
      if (audioConvertRecordCheckedView == null) {
        break missingId;
      }

      missingId = "audioConvertRecordCountView";
      TextView audioConvertRecordCountView = rootView.findViewById(R.id.audio_convert_record_count_view);
      if (audioConvertRecordCountView == null) {
        break missingId;
      }

      missingId = "audioConvertRecordMenu";
      RelativeLayout audioConvertRecordMenu = rootView.findViewById(R.id.audio_convert_record_menu);
      if (audioConvertRecordMenu == null) {
        break missingId;
      }

      missingId = "audioConvertRecordTitleView";
      TextView audioConvertRecordTitleView = rootView.findViewById(R.id.audio_convert_record_title_view);
      if (audioConvertRecordTitleView == null) {
        break missingId;
      }

      missingId = "checkerRecordCheckedView";
      ImageView checkerRecordCheckedView = rootView.findViewById(R.id.checker_record_checked_view);
      if (checkerRecordCheckedView == null) {
        break missingId;
      }

      missingId = "checkerRecordCountView";
      TextView checkerRecordCountView = rootView.findViewById(R.id.checker_record_count_view);
      if (checkerRecordCountView == null) {
        break missingId;
      }

      missingId = "checkerRecordMenu";
      RelativeLayout checkerRecordMenu = rootView.findViewById(R.id.checker_record_menu);
      if (checkerRecordMenu == null) {
        break missingId;
      }

      missingId = "checkerRecordTitleView";
      TextView checkerRecordTitleView = rootView.findViewById(R.id.checker_record_title_view);
      if (checkerRecordTitleView == null) {
        break missingId;
      }

      // recordLeftView is checked between the checker and recorder rows, matching the
      // constructor's parameter order rather than the order of the rows on screen.
      missingId = "recordLeftView";
      LinearLayout recordLeftView = rootView.findViewById(R.id.record_left_view);
      if (recordLeftView == null) {
        break missingId;
      }

      missingId = "recorderRecordCheckedView";
      ImageView recorderRecordCheckedView = rootView.findViewById(R.id.recorder_record_checked_view);
      if (recorderRecordCheckedView == null) {
        break missingId;
      }

      missingId = "recorderRecordCountView";
      TextView recorderRecordCountView = rootView.findViewById(R.id.recorder_record_count_view);
      if (recorderRecordCountView == null) {
        break missingId;
      }

      missingId = "recorderRecordMenu";
      RelativeLayout recorderRecordMenu = rootView.findViewById(R.id.recorder_record_menu);
      if (recorderRecordMenu == null) {
        break missingId;
      }

      missingId = "recorderRecordTitleView";
      TextView recorderRecordTitleView = rootView.findViewById(R.id.recorder_record_title_view);
      if (recorderRecordTitleView == null) {
        break missingId;
      }

      missingId = "textRecordCheckedView";
      ImageView textRecordCheckedView = rootView.findViewById(R.id.text_record_checked_view);
      if (textRecordCheckedView == null) {
        break missingId;
      }

      missingId = "textRecordCountView";
      TextView textRecordCountView = rootView.findViewById(R.id.text_record_count_view);
      if (textRecordCountView == null) {
        break missingId;
      }

      missingId = "textRecordMenu";
      RelativeLayout textRecordMenu = rootView.findViewById(R.id.text_record_menu);
      if (textRecordMenu == null) {
        break missingId;
      }

      missingId = "textRecordTitleView";
      TextView textRecordTitleView = rootView.findViewById(R.id.text_record_title_view);
      if (textRecordTitleView == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout. For the include inside the drawer,
      // that means the view with ID left_main_layout must be a LinearLayout, or this throws
      // ClassCastException.
      return new FragmentDrawerLeftMainBinding((LinearLayout) rootView, allRecordCheckedView,
          allRecordCountView, allRecordMenu, allRecordTitleView, audioConvertRecordCheckedView,
          audioConvertRecordCountView, audioConvertRecordMenu, audioConvertRecordTitleView,
          checkerRecordCheckedView, checkerRecordCountView, checkerRecordMenu,
          checkerRecordTitleView, recordLeftView, recorderRecordCheckedView,
          recorderRecordCountView, recorderRecordMenu, recorderRecordTitleView,
          textRecordCheckedView, textRecordCountView, textRecordMenu, textRecordTitleView);
    }
    // Thrown only after a break. The message is the fixed prefix followed by the field name, e.g.
    // "Missing required view with ID: allRecordMenu".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
