/*
 * Exposes the fifteen required views of the popup_main_record_more layout as typed final fields.
 * These include LinearLayout rows, ImageView icons and dividers, and one Switch. inflate builds
 * the tree from that layout and passes it to bind. bind resolves every child by ID in a fixed
 * order and either constructs the holder or throws, naming the first missing view. Nothing changes
 * after construction, and getRoot always returns the top-level view that bind received.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

@SuppressWarnings("ALL")
public final class PopupMainRecordMoreBinding implements ViewBinding {
  /**
   * Top-level view received by bind; getRoot returns this, not the rootView child.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView createDateSortIcon;

  @NonNull
  public final LinearLayout createDateSortMenu;

  @NonNull
  public final ImageView divider1;

  @NonNull
  public final ImageView divider3;

  @NonNull
  public final LinearLayout fileManagerMenu;

  @NonNull
  public final ImageView fileNameSortIcon;

  @NonNull
  public final LinearLayout fileNameSortMenu;

  @NonNull
  public final ImageView modifyDateSortIcon;

  @NonNull
  public final LinearLayout modifyDateSortMenu;

  @NonNull
  public final LinearLayout moreAdMenu;

  @NonNull
  public final LinearLayout moreProductMenu;

  /**
   * Child with ID root_view; findViewById includes the view it is called on, so this equals root
   * when the top-level view carries that ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout showContentMenu;

  /**
   * Typed as the framework android.widget.Switch, so the view under this ID must be that class or
   * a subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch showContentSwitchButton;

  @NonNull
  public final LinearLayout tagMenu;

  private PopupMainRecordMoreBinding(@NonNull LinearLayout root,
      @NonNull ImageView createDateSortIcon, @NonNull LinearLayout createDateSortMenu,
      @NonNull ImageView divider1, @NonNull ImageView divider3,
      @NonNull LinearLayout fileManagerMenu, @NonNull ImageView fileNameSortIcon,
      @NonNull LinearLayout fileNameSortMenu, @NonNull ImageView modifyDateSortIcon,
      @NonNull LinearLayout modifyDateSortMenu, @NonNull LinearLayout moreAdMenu,
      @NonNull LinearLayout moreProductMenu, @NonNull LinearLayout rootView,
      @NonNull LinearLayout showContentMenu, @NonNull Switch showContentSwitchButton,
      @NonNull LinearLayout tagMenu) {
    this.root = root;
    this.createDateSortIcon = createDateSortIcon;
    this.createDateSortMenu = createDateSortMenu;
    this.divider1 = divider1;
    this.divider3 = divider3;
    this.fileManagerMenu = fileManagerMenu;
    this.fileNameSortIcon = fileNameSortIcon;
    this.fileNameSortMenu = fileNameSortMenu;
    this.modifyDateSortIcon = modifyDateSortIcon;
    this.modifyDateSortMenu = modifyDateSortMenu;
    this.moreAdMenu = moreAdMenu;
    this.moreProductMenu = moreProductMenu;
    this.rootView = rootView;
    this.showContentMenu = showContentMenu;
    this.showContentSwitchButton = showContentSwitchButton;
    this.tagMenu = tagMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupMainRecordMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is created without a parent and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMainRecordMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that attaching happens once, through addView below;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.popup_main_record_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMainRecordMoreBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId is set before every lookup, so when a lookup returns null the break leaves the
    // name of that view in it; the earliest absent view in this order is the one reported.
    missingId: {
      missingId = "createDateSortIcon";
      ImageView createDateSortIcon = rootView.findViewById(R.id.create_date_sort_icon);
      if (createDateSortIcon == null) {
        break missingId;
      }

      missingId = "createDateSortMenu";
      LinearLayout createDateSortMenu = rootView.findViewById(R.id.create_date_sort_menu);
      if (createDateSortMenu == null) {
        break missingId;
      }

      missingId = "divider1";
      // The two dividers are required like every other entry, so a layout without divider_1 or
      // divider_3 makes bind throw even if all other views exist.
      ImageView divider1 = rootView.findViewById(R.id.divider_1);
      if (divider1 == null) {
        break missingId;
      }

      missingId = "divider3";
      ImageView divider3 = rootView.findViewById(R.id.divider_3);
      if (divider3 == null) {
        break missingId;
      }

      missingId = "fileManagerMenu";
      LinearLayout fileManagerMenu = rootView.findViewById(R.id.file_manager_menu);
      if (fileManagerMenu == null) {
        break missingId;
      }

      missingId = "fileNameSortIcon";
      ImageView fileNameSortIcon = rootView.findViewById(R.id.file_name_sort_icon);
      if (fileNameSortIcon == null) {
        break missingId;
      }

      missingId = "fileNameSortMenu";
      LinearLayout fileNameSortMenu = rootView.findViewById(R.id.file_name_sort_menu);
      if (fileNameSortMenu == null) {
        break missingId;
      }

      missingId = "modifyDateSortIcon";
      ImageView modifyDateSortIcon = rootView.findViewById(R.id.modify_date_sort_icon);
      if (modifyDateSortIcon == null) {
        break missingId;
      }

      missingId = "modifyDateSortMenu";
      LinearLayout modifyDateSortMenu = rootView.findViewById(R.id.modify_date_sort_menu);
      if (modifyDateSortMenu == null) {
        break missingId;
      }

      missingId = "moreAdMenu";
      LinearLayout moreAdMenu = rootView.findViewById(R.id.more_ad_menu);
      if (moreAdMenu == null) {
        break missingId;
      }

      missingId = "moreProductMenu";
      LinearLayout moreProductMenu = rootView.findViewById(R.id.more_product_menu);
      if (moreProductMenu == null) {
        break missingId;
      }

      missingId = "rootView";
      // A separate local name is needed because a local cannot redeclare the rootView parameter,
      // which is still used for the remaining lookups and the final cast.
      LinearLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "showContentMenu";
      LinearLayout showContentMenu = rootView.findViewById(R.id.show_content_menu);
      if (showContentMenu == null) {
        break missingId;
      }

      missingId = "showContentSwitchButton";
      Switch showContentSwitchButton = rootView.findViewById(R.id.show_content_switch_button);
      if (showContentSwitchButton == null) {
        break missingId;
      }

      missingId = "tagMenu";
      LinearLayout tagMenu = rootView.findViewById(R.id.tag_menu);
      if (tagMenu == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the top-level view must be a LinearLayout
      // or this cast throws ClassCastException.
      return new PopupMainRecordMoreBinding((LinearLayout) rootView, createDateSortIcon,
          createDateSortMenu, divider1, divider3, fileManagerMenu, fileNameSortIcon,
          fileNameSortMenu, modifyDateSortIcon, modifyDateSortMenu, moreAdMenu, moreProductMenu,
          rootView_, showContentMenu, showContentSwitchButton, tagMenu);
    }
    // Only a break reaches here; if showContentSwitchButton and tagMenu are both missing, the
    // message names showContentSwitchButton, which is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
