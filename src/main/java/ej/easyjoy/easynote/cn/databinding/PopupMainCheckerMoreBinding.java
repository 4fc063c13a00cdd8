/*
 * Collects typed references to the ten required views of the popup_main_checker_more layout, all
 * of them LinearLayout. inflate creates the tree from that layout and passes it straight to bind.
 * bind resolves the children in a fixed order and either builds the holder or throws, naming the
 * first view it could not find. Nothing is kept beyond the final fields set once in the
 * constructor.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

@SuppressWarnings("ALL")
public final class PopupMainCheckerMoreBinding implements ViewBinding {
  /**
   * Top-level view of the inflated tree, returned by getRoot; it is the object bind received, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout addDailyEventMenu;

  @NonNull
  public final LinearLayout addRemindMenu;

  @NonNull
  public final LinearLayout addWidgetMenu;

  @NonNull
  public final LinearLayout deleteMenu;

  @NonNull
  public final LinearLayout detailsMenu;

  @NonNull
  public final LinearLayout renameMenu;

  /**
   * Child located under ID root_view; because findViewById also matches the view it is called on,
   * this is the same object as root whenever the top-level view itself has that ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout saveAsMenu;

  @NonNull
  public final LinearLayout shareMenu;

  @NonNull
  public final LinearLayout wordCountMenu;

  private PopupMainCheckerMoreBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout addDailyEventMenu, @NonNull LinearLayout addRemindMenu,
      @NonNull LinearLayout addWidgetMenu, @NonNull LinearLayout deleteMenu,
      @NonNull LinearLayout detailsMenu, @NonNull LinearLayout renameMenu,
      @NonNull LinearLayout rootView, @NonNull LinearLayout saveAsMenu,
      @NonNull LinearLayout shareMenu, @NonNull LinearLayout wordCountMenu) {
    this.root = root;
    this.addDailyEventMenu = addDailyEventMenu;
    this.addRemindMenu = addRemindMenu;
    this.addWidgetMenu = addWidgetMenu;
    this.deleteMenu = deleteMenu;
    this.detailsMenu = detailsMenu;
    this.renameMenu = renameMenu;
    this.rootView = rootView;
    this.saveAsMenu = saveAsMenu;
    this.shareMenu = shareMenu;
    this.wordCountMenu = wordCountMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupMainCheckerMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller then places getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMainCheckerMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; when attachToParent is set, the view is added by
    // addView below instead, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_main_checker_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMainCheckerMoreBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId is overwritten before each lookup, so on a break it still holds the name of the
    // view that failed; checks run top to bottom, so the earliest absent view is the one reported.
    missingId: {
      missingId = "addDailyEventMenu";
      LinearLayout addDailyEventMenu = rootView.findViewById(R.id.add_daily_event_menu);
      if (addDailyEventMenu == null) {
        break missingId;
      }

      missingId = "addRemindMenu";
      LinearLayout addRemindMenu = rootView.findViewById(R.id.add_remind_menu);
      if (addRemindMenu == null) {
        break missingId;
      }

      missingId = "addWidgetMenu";
      LinearLayout addWidgetMenu = rootView.findViewById(R.id.add_widget_menu);
      if (addWidgetMenu == null) {
        break missingId;
      }

      missingId = "deleteMenu";
      LinearLayout deleteMenu = rootView.findViewById(R.id.delete_menu);
      if (deleteMenu == null) {
        break missingId;
      }

      missingId = "detailsMenu";
      LinearLayout detailsMenu = rootView.findViewById(R.id.details_menu);
      if (detailsMenu == null) {
        break missingId;
      }

      missingId = "renameMenu";
      LinearLayout renameMenu = rootView.findViewById(R.id.rename_menu);
      if (renameMenu == null) {
        break missingId;
      }

      missingId = "rootView";
      // A separate local name is needed because a local cannot redeclare the rootView parameter,
      // which is still used for the remaining lookups and the final cast.
      LinearLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "saveAsMenu";
      LinearLayout saveAsMenu = rootView.findViewById(R.id.save_as_menu);
      if (saveAsMenu == null) {
        break missingId;
      }

      missingId = "shareMenu";
      LinearLayout shareMenu = rootView.findViewById(R.id.share_menu);
      if (shareMenu == null) {
        break missingId;
      }

      missingId = "wordCountMenu";
      LinearLayout wordCountMenu = rootView.findViewById(R.id.word_count_menu);
      if (wordCountMenu == null) {
        break missingId;
      }

      // All ten lookups succeeded here; the cast requires the top-level view to be a LinearLayout,
      // otherwise ClassCastException is thrown instead of the missing-view error.
      return new PopupMainCheckerMoreBinding((LinearLayout) rootView, addDailyEventMenu,
          addRemindMenu, addWidgetMenu, deleteMenu, detailsMenu, renameMenu, rootView_, saveAsMenu,
          shareMenu, wordCountMenu);
    }
    // Only a break reaches this line; with wordCountMenu absent, for example, the message ends
    // with wordCountMenu.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
