/*
 * Holds typed references to the eighteen required views of the popup_main_record_item_menu layout.
 * Fifteen are LinearLayout rows, two are TextViews (audioConvertTextView and topText) and one is
 * an ImageView (audioConvertImageView). The inflate methods create the tree from that layout and
 * delegate to bind. bind finds each child by ID in a fixed order and either builds the holder or
 * throws a NullPointerException naming the first absent view. After construction the fields are
 * final and the class holds no other state.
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

@SuppressWarnings("ALL")
public final class PopupMainRecordItemMenuBinding implements ViewBinding {
  /**
   * Top-level view handed to bind and returned by getRoot; distinct from the rootView field below.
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
  public final ImageView audioConvertImageView;

  @NonNull
  public final LinearLayout audioConvertTextMenu;

  @NonNull
  public final TextView audioConvertTextView;

  @NonNull
  public final LinearLayout audioFileTypeConvertMenu;

  @NonNull
  public final LinearLayout copyMenu;

  @NonNull
  public final LinearLayout deleteMenu;

  @NonNull
  public final LinearLayout detailsMenu;

  @NonNull
  public final LinearLayout editMenu;

  @NonNull
  public final LinearLayout renameMenu;

  /**
   * Child found under ID root_view; findViewById also tests the view it is called on, so this is
   * the same object as root when the top-level view carries that ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout saveAsMenu;

  @NonNull
  public final LinearLayout shareMenu;

  @NonNull
  public final LinearLayout tagMenu;

  @NonNull
  public final LinearLayout topMenu;

  @NonNull
  public final TextView topText;

  private PopupMainRecordItemMenuBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout addDailyEventMenu, @NonNull LinearLayout addRemindMenu,
      @NonNull LinearLayout addWidgetMenu, @NonNull ImageView audioConvertImageView,
      @NonNull LinearLayout audioConvertTextMenu, @NonNull TextView audioConvertTextView,
      @NonNull LinearLayout audioFileTypeConvertMenu, @NonNull LinearLayout copyMenu,
      @NonNull LinearLayout deleteMenu, @NonNull LinearLayout detailsMenu,
      @NonNull LinearLayout editMenu, @NonNull LinearLayout renameMenu,
      @NonNull LinearLayout rootView, @NonNull LinearLayout saveAsMenu,
      @NonNull LinearLayout shareMenu, @NonNull LinearLayout tagMenu, @NonNull LinearLayout topMenu,
      @NonNull TextView topText) {
    this.root = root;
    this.addDailyEventMenu = addDailyEventMenu;
    this.addRemindMenu = addRemindMenu;
    this.addWidgetMenu = addWidgetMenu;
    this.audioConvertImageView = audioConvertImageView;
    this.audioConvertTextMenu = audioConvertTextMenu;
    this.audioConvertTextView = audioConvertTextView;
    this.audioFileTypeConvertMenu = audioFileTypeConvertMenu;
    this.copyMenu = copyMenu;
    this.deleteMenu = deleteMenu;
    this.detailsMenu = detailsMenu;
    this.editMenu = editMenu;
    this.renameMenu = renameMenu;
    this.rootView = rootView;
    this.saveAsMenu = saveAsMenu;
    this.shareMenu = shareMenu;
    this.tagMenu = tagMenu;
    this.topMenu = topMenu;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupMainRecordItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMainRecordItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the view is added by addView
    // below, so parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_main_record_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMainRecordItemMenuBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Each assignment to missingId precedes its lookup, so a break carries the name of the failed
    // view out of the block; with both copyMenu and tagMenu absent, the reported name is copyMenu,
    // because it is checked eighth and tagMenu sixteenth.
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

      missingId = "audioConvertImageView";
      // The typed assignment casts the result, so a view with this ID that is not an ImageView
      // throws ClassCastException rather than taking the missing-view path.
      ImageView audioConvertImageView = rootView.findViewById(R.id.audio_convert_image_view);
      if (audioConvertImageView == null) {
        break missingId;
      }

      missingId = "audioConvertTextMenu";
      LinearLayout audioConvertTextMenu = rootView.findViewById(R.id.audio_convert_text_menu);
      if (audioConvertTextMenu == null) {
        break missingId;
      }

      missingId = "audioConvertTextView";
      // The same cast rule applies for TextView: a subclass such as Button would pass, while an
      // unrelated class would throw ClassCastException.
      TextView audioConvertTextView = rootView.findViewById(R.id.audio_convert_text_view);
      if (audioConvertTextView == null) {
        break missingId;
      }

      missingId = "audioFileTypeConvertMenu";
      LinearLayout audioFileTypeConvertMenu = rootView.findViewById(R.id.audio_file_type_convert_menu);
      if (audioFileTypeConvertMenu == null) {
        break missingId;
      }

      missingId = "copyMenu";
      LinearLayout copyMenu = rootView.findViewById(R.id.copy_menu);
      if (copyMenu == null) {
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

      missingId = "editMenu";
      LinearLayout editMenu = rootView.findViewById(R.id.edit_menu);
      if (editMenu == null) {
        break missingId;
      }

      missingId = "renameMenu";
      LinearLayout renameMenu = rootView.findViewById(R.id.rename_menu);
      if (renameMenu == null) {
        break missingId;
      }

      missingId = "rootView";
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

      missingId = "tagMenu";
      LinearLayout tagMenu = rootView.findViewById(R.id.tag_menu);
      if (tagMenu == null) {
        break missingId;
      }

      missingId = "topMenu";
      LinearLayout topMenu = rootView.findViewById(R.id.top_menu);
      if (topMenu == null) {
        break missingId;
      }

      // Last of the eighteen checks; passing it means every constructor argument below is
      // non-null, as the @NonNull fields require.
      missingId = "topText";
      TextView topText = rootView.findViewById(R.id.top_text);
      if (topText == null) {
        break missingId;
      }

      // The top-level view is cast to LinearLayout; a layout whose root is another class throws
      // ClassCastException here even though every child was found.
      return new PopupMainRecordItemMenuBinding((LinearLayout) rootView, addDailyEventMenu,
          addRemindMenu, addWidgetMenu, audioConvertImageView, audioConvertTextMenu,
          audioConvertTextView, audioFileTypeConvertMenu, copyMenu, deleteMenu, detailsMenu,
          editMenu, renameMenu, rootView_, saveAsMenu, shareMenu, tagMenu, topMenu, topText);
    }
    // Reached only by a break; for a missing topText the message is the fixed prefix followed by
    // topText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
