/*
 * Edits one checklist note. It loads the note's items by database id from a JSON file, falling
 * back to the database text, and shows them as item views in two stacks: open items above achieved
 * ones. It switches between an edit mode and a browse mode, and writes the list back to a file and
 * the database row. The two layouts are the working copy. Each save rebuilds the JSON from their
 * children and the item models they hold. curNoteItemModel stays null for a new checklist until
 * the first save that has content creates and inserts it. easyCheckId, isInEditMode and
 * currentEditItem are shared by the click, delete and save paths.
 */
package ej.easyfone.easynote.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.ImageUtil;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.Utils.ShortcutUtils;
import ej.easyfone.easynote.Utils.WordUtils;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.model.CheckListModel;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyfone.easynote.popup.CommonPopup;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.PropertyNotePopup;
import ej.easyfone.easynote.popup.ShareCall;
import ej.easyfone.easynote.popup.SharePopup;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.popup.TextNoteMenuPopup;
import ej.easyfone.easynote.service.NoteLocationManager;
import ej.easyfone.easynote.view.CheckListItem;
import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 待办清单编辑界面
 */
public class CheckListActivity extends BaseCheckFingerPrintActivity {

    private CommonTitleBar commonTitleBar;
    private CommonBottomView commonBottomView;
    private TagSelectView tagSelectView;

    private TagSelectPopup tagSelectPopup;

    /**
     * Holds the items not yet achieved. Numbering from setIndex starts here and then continues
     * into checkedListLayout.
     */
    private LinearLayout uncheckedListLayout;
    /**
     * Holds achieved items. Newly achieved items are inserted at index 0, so the most recent one
     * is at the top.
     */
    private LinearLayout checkedListLayout;

    /**
     * Item last put into edit state. It is switched off before another item is opened or added, so
     * normally only one item edits at a time.
     */
    private CheckListItem currentEditItem;

    /**
     * Next id handed to a new item. After loading it is one above the largest loaded id, so new
     * ids don't clash with the ids that editing, toggling and deletion look items up by.
     */
    private int easyCheckId = 0;
    /**
     * Decides what a tap on an item does: open it for editing when true, toggle its achieved state
     * when false.
     */
    private boolean isInEditMode = true;

    private CommonPopup commonPopup;

    /**
     * Id of the item waiting for delete confirmation. Reset to -1 on both confirm and cancel.
     */
    private int readyDeleteId;

    /**
     * Intent extra holding an Integer database id of an existing checklist. Without it the screen
     * starts a new one.
     */
    public static final String EDIT_BY_ID = "edit_by_id";
    /**
     * Intent extra saying whether a loaded checklist opens in edit mode. It is read with a default
     * of false, so a loaded note opens in browse mode unless this is set.
     */
    public static final String EDIT_MODE = "edit_mode";

    private Bitmap backgroundBp;

    /**
     * Main-thread handler used to post layout moves after the check animation and the 50 ms
     * re-insert polling.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private HintPopup deletePopup;
    /**
     * When true, back leaves the screen at once. When false, back in edit mode drops to browse
     * mode first. Loading by id clears it, and opening in edit mode sets it again.
     */
    private boolean isNewNote = true;
    /**
     * Set by every save that writes a file and database row. checkNote reads it to decide whether
     * to show the saved toast.
     */
    private boolean isChanged = false;

    /**
     * Model of the note being edited. It is null for a new checklist until saveCheckList finds at
     * least one non-blank item and inserts a row.
     */
    private NoteItemModel curNoteItemModel;
    private SharePopup sharePopup;
    private String shareContent;
    private TextNoteMenuPopup textNoteMenuPopup;
    private PropertyNotePopup propertyNotePopup;
    /**
     * Cloned from the loaded model in onCreate before any change; handed to the give-up popup.
     */
    private NoteItemModel backupModel;//编辑前的数据备份

    /**
     * Saves with a modify-time update, but only once a note model exists.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (curNoteItemModel != null) {
                saveCheckList(true);
            }
        }
    };

    /**
     * Builds the menu popup once and reuses it. Give-up shows a popup built from the backup and
     * finishes the screen when that popup is dismissed. Rename needs a database id. Share reuses
     * shareAction.
     */
    private void initTextNoteMenuPopup() {
        if (textNoteMenuPopup == null) {
            textNoteMenuPopup = new TextNoteMenuPopup(this);
            textNoteMenuPopup.hideTextCount();
            textNoteMenuPopup.hideSaveAs();
            textNoteMenuPopup.setGiveUpEditListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    initGiveUpHintPopupShow(backupModel, new BasePopup.ShowCallback() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            finish(null, 10009);
                        }
                    });
                }
            });
            textNoteMenuPopup.setRenameListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // A new checklist that was never saved has no id yet, so rename does nothing
                    // for it.
                    if (curNoteItemModel != null && curNoteItemModel.getId() != null)
                        initRenamePopupShow(commonTitleBar, curNoteItemModel.getId());
                }
            });

            textNoteMenuPopup.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    shareAction();
                }
            });

        }
    }

    /**
     * Saves first without changing the modify time, so a new list gets its model before sharing.
     * If nothing non-blank was saved the model stays null and no share popup appears. The text is
     * built from the unchecked layout and then the checked one, in display order. Example: open
     * "milk" and done "bread" become "[ ] milk\n[<done text>] bread\n".
     */
    private void shareAction() {
        saveCheckList(false);
        if (curNoteItemModel != null) {//分享编辑框中的内容
            StringBuilder shareText = new StringBuilder();
            List<CheckListModel> checkListModels = new ArrayList<>();
            for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
                CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
                checkListModels.add(item.getItemData());
            }
            for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
                CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
                checkListModels.add(item.getItemData());
            }
            // Each line's marker comes from the item model's achieved flag, not from which layout
            // holds it.
            for (CheckListModel item : checkListModels) {
                if (item.isAchieved()) {
                    shareText.append("[").append(getResources().getString(R.string.done)).append("] ");
                } else {
                    shareText.append("[ ] ");
                }
                shareText.append(item.getCheckContent()).append("\n");
            }

            // Kept in a field because the share callbacks are created once and read this field
            // when they run, so later shares send the latest text.
            shareContent = shareText.toString();

            // The popup and its callbacks are built on the first share only; later calls just show
            // it again.
            if (sharePopup == null) {
                sharePopup = new SharePopup(this);
                sharePopup.shareTextTo(new ShareCall() {
                    @Override
                    public void shareTo(ShareAppInfo appIonfo) {
                        NoteUtils.shareContentsToApp(CheckListActivity.this, shareContent, appIonfo);
                        logAction("share to:" + appIonfo.getAppName());
                    }
                });

                sharePopup.sharePicTo( new ShareCall() {
                    @Override
                    public void shareTo(ShareAppInfo appIonfo) {
                        // Renders the share text as a bitmap, black text on the day-mode
                        // background colour sized to the display. It is written to a fixed temp
                        // PNG path, which each picture share overwrites, and then sent to the
                        // chosen app.
                        TextPaint textpaint = new TextPaint();
                        textpaint.setColor(Color.BLACK);
                        Bitmap src = NoteUtils.createTextAsBitmap(CheckListActivity.this, shareContent, NoteUtils.getMobileDisplay(CheckListActivity.this), textpaint, getResources().getColor(R.color.text_day_model_bg));
                        ImageUtil.saveShareBmp(PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", src);
                        ImageUtil.sharePicToApp(CheckListActivity.this, PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", appIonfo);
                        sharePopup.dismissDialog();
                    }
                });
                sharePopup.hideSendTo();
            }
            sharePopup.showDialogAtBottom(R.style.add_note_popup);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When launched from a shortcut, the application's exit runs before this activity
        // registers itself, so this screen is not part of what is exited.
        if (ShortcutUtils.getIsFormShortCut(getIntent())) {
            NoteApplication.getmInstance().exit();
        }
        ((NoteApplication) getApplication()).addActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_list_old);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.theme_color);
        commonTitleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCheck(null, 10009);
            }
        });
        commonTitleBar.setLeftTitleTextMode(this);
        // Default title for a new list, built from the current date. A loaded note's title
        // replaces it below.
        commonTitleBar.setLeftTitleText("Checklist" + DateUtils.getDMY(0));

        commonTitleBar.setTagAreaMarginRight();
        commonBottomView = (CommonBottomView) findViewById(R.id.common_bottombar);

        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        String path = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        backgroundBp = NoteUtils.readEasyNoteBackgroundFile(CheckListActivity.this, path);
        // The background is drawn only when a background file could be read. The listener stays
        // registered, so the draw repeats on every global layout pass.
        if (backgroundBp != null) {

            backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showBackground(backgroundLayout, backgroundBp);
                }
            });
        }

        commonPopup = new CommonPopup(this);

        uncheckedListLayout = (LinearLayout) findViewById(R.id.check_list_layout_unchecked);
        checkedListLayout = (LinearLayout) findViewById(R.id.check_list_layout_checked);

        // Adds an empty item at the top of the open list.
        findViewById(R.id.add_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createEditCheckListItem(true);
            }
        });

        // Adds an empty item at the end of the open list.
        findViewById(R.id.add_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createEditCheckListItem(false);
            }
        });

        // Makes sure the checklist directory exists before any save writes a file into it.
        File checkFile = new File(PathUtils.EASYNOTE_EASY_CHECKER_PATH);
        if (!checkFile.exists()) {
            checkFile.mkdirs();
        }

        tagSelectView = new TagSelectView(CheckListActivity.this);
        commonTitleBar.addTagArea(tagSelectView);

        // The popup is assigned just below, before any click can arrive, so it is set when this
        // runs.
        tagSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagSelectPopup.showDialog(tagSelectPopup.getShowX(v, CheckListActivity.this), tagSelectPopup.getShowY(CheckListActivity.this), R.style.Widget_Support_CoordinatorLayout);
            }
        });

        tagSelectPopup = new TagSelectPopup(this);
        tagSelectPopup.setData(TagModel.getTagList(CheckListActivity.this));
        // Picking a tag saves at once without touching the modify time. A null tag is ignored and
        // leaves the popup open.
        tagSelectPopup.setListener(new TagSelectPopup.TagSelectListener() {
            @Override
            public void setTag(TagModel tag) {
                if (tag != null) {
                    Log.i("TagPopup", "tag:" + tag.toString());
                    tagSelectPopup.dismissDialog();
                    tagSelectView.setTagModel(tag);
                    saveCheckList(false);
                }
            }
        });

        // Edit mode is the default, so a new checklist starts editable and keeps its add buttons.
        isEditMode(true);

        //根据传入的ID加载待办数据
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable(EDIT_BY_ID);
                boolean isEdit = bundle.getBoolean(EDIT_MODE, false);
                if (serializable != null) {
                    // Only an Integer id loads a note. Any other extra type leaves the screen
                    // acting as a new checklist.
                    if (serializable instanceof Integer) {
                        isNewNote = false;
                        Integer id = (Integer) serializable;
                        Log.i("CheckListActivity", "传输ID进行编辑：" + id);

                        curNoteItemModel = NoteApplication.getmInstance().getDbService().findById(id);
                        // An id with no matching row closes the screen, since there is nothing to
                        // edit.
                        if (curNoteItemModel == null) {
                            Log.e("CheckListActivity", "数据错误");
                            finish(null, 10009);
                            return;
                        }
                        backupModel = (NoteItemModel) curNoteItemModel.clone();
                        commonTitleBar.setLeftTitleText(curNoteItemModel.getTitle());

                        TagModel.initNoteTag(curNoteItemModel, tagSelectView, tagSelectPopup);
                        commonTitleBar.setLeftTitleText(curNoteItemModel.getTitle());

                        // The file is tried first. If its JSON fails to parse, the database text
                        // is tried. Without a file, only the database text is used. If both fail,
                        // the list loads empty.
                        File file = new File(curNoteItemModel.getFileName());

                        List<CheckListModel> checkListModels = new ArrayList<CheckListModel>();
                        if (file.exists()) {
                            String content = NoteUtils.getCurCharFormat(file);
                            try {
                                checkListModels.addAll(CheckListModel.getItemList(content));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("CheckListActivity", "文件内容损坏");
                                content = curNoteItemModel.getTextContent();
                                try {
                                    checkListModels.addAll(CheckListModel.getItemList(content));
                                } catch (JSONException ij) {
                                    ij.printStackTrace();
                                    Log.e("CheckListActivity", "数据库内容损坏");
                                }
                            }
                        } else {
                            String content = curNoteItemModel.getTextContent();
                            try {
                                checkListModels.addAll(CheckListModel.getItemList(content));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("CheckListActivity", "数据库内容损坏");
                            }
                        }

                        // Each loaded item goes to a layout by its own achieved flag and gets the
                        // search word highlighted. The id counter is pushed past every id seen.
                        // Example: ids 0, 3, 1 leave easyCheckId at 4.
                        for (CheckListModel item : checkListModels) {
                            CheckListItem checkListItem = new CheckListItem(CheckListActivity.this);
                            checkListItem.setData(item);
                            String searchWord = WordUtils.getSearchWordByIntent(getIntent());
                            checkListItem.setSearchKeyLight(searchWord);
                            setCheckerItemListener(checkListItem);

                            if (item.isAchieved()) {
                                checkedListLayout.addView(checkListItem);
                            } else {
                                uncheckedListLayout.addView(checkListItem);
                            }

                            if (item.getId() >= easyCheckId) {
                                easyCheckId = item.getId() + 1;
                            }
                        }

                        setIndex();

                        // Opening in browse mode also runs setAllCheckerEditFalse, which drops
                        // blank items from view.
                        isEditMode(isEdit);
                        // When the caller asked for edit mode, the note is treated as new, so back
                        // exits instead of first going to browse mode.
                        if (isEdit) {
                            isNewNote = true;
                        }
                    }
                } else {
                    // Runs only when extras exist without an id, i.e. for a new checklist.
                    NoteLocationManager.checkLocationAndGps(this);
                }
            }
        }
    }

    /**
     * Wires the title and bottom-bar right buttons for the current mode, so isInEditMode must be
     * set before it is called. In edit mode the menu opens under the title bar and share sits on
     * the bottom bar, so share is hidden in the menu. In browse mode the title button shows note
     * properties and the bottom button opens the menu above the bottom bar with share shown.
     */
    private void setCheckModeClick() {
        if (isInEditMode) {//编辑模式点击按钮
            commonTitleBar.setTitleRightBtnListener(R.mipmap.menu_src, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTextNoteMenuPopup();
                    int navigationBar = NoteUtils.getStatusBarHeight(CheckListActivity.this);
                    // Places the menu 15 px below the title bar and status bar, and 15 px from the
                    // right edge. Example: width 1080 and popup width 400 give x = 665.
                    int y = (int) getResources().getDimension(R.dimen.title_height) + navigationBar + 15;
                    int x = NoteUtils.getWidth(CheckListActivity.this) - textNoteMenuPopup.getWidth() - 15;
                    textNoteMenuPopup.showDialog(x, y, R.style.Widget_Support_CoordinatorLayout);
                }
            });

            commonBottomView.setRightBtnIcon(R.mipmap.share_icon);
            commonBottomView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAction();
                }
            });
            // The share entry is toggled here only if the popup already exists.
            if (textNoteMenuPopup != null) {
                textNoteMenuPopup.hideShare();
            }

        } else {//浏览模式点击按钮
            commonTitleBar.setTitleRightBtnListener(R.mipmap.note_file_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (propertyNotePopup == null) {
                        propertyNotePopup = new PropertyNotePopup(CheckListActivity.this);
                    }
                    if (curNoteItemModel != null) {
                        propertyNotePopup.setData(curNoteItemModel);
                        propertyNotePopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
                    }
                }
            });
            commonBottomView.setRightBtnIcon(R.mipmap.note_check_more_menu);
            commonBottomView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initTextNoteMenuPopup();
                    // Places the menu 15 px above the bottom bar, right-aligned like the edit-mode
                    // menu.
                    int y = NoteUtils.getHeight(CheckListActivity.this) - (int) getResources().getDimension(R.dimen.bottom_height) - textNoteMenuPopup.getHeight() - 15;
                    int x = NoteUtils.getWidth(CheckListActivity.this) - textNoteMenuPopup.getWidth() - 15;
                    textNoteMenuPopup.showDialog(x, y, R.style.Widget_Design_TextInputLayout);
                }
            });
            if (textNoteMenuPopup != null) {
                textNoteMenuPopup.showShare();
            }
        }
    }

    /**
     * Ends editing of the previous item, then searches both layouts for the id and opens each
     * match. The last match becomes currentEditItem. If no item matches, currentEditItem keeps its
     * old reference with editing off.
     */
    private void setCheckerEditById(int id) {
        if (currentEditItem != null) {
            currentEditItem.setItemEdit(false);
        }
        for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
            if (id == item.getItemDataId()) {
                item.setItemEdit(true);
                currentEditItem = item;
            }
        }
        for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
            if (id == item.getItemDataId()) {
                item.setItemEdit(true);
                currentEditItem = item;
            }
        }
    }

    /**
     * Used when leaving edit mode. Items whose trimmed text is empty are removed, and the rest
     * stop editing. Removals are gathered first and applied after each loop, so child indices
     * don't shift while iterating. Then the list is renumbered.
     */
    private void setAllCheckerEditFalse() {
        List<View> deletList = new ArrayList<View>();
        for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
            if (item.getItemData().getCheckContent().trim().isEmpty()) {
                deletList.add(item);
            } else {
                item.setItemEdit(false);
            }
        }

        for (View view : deletList) {
            uncheckedListLayout.removeView(view);
        }
        deletList.clear();
        for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
            if (item.getItemData().getCheckContent().trim().isEmpty()) {
                deletList.add(item);
            } else {
                item.setItemEdit(false);
            }
        }
        for (View view : deletList) {
            checkedListLayout.removeView(view);
        }
        setIndex();
    }

    /**
     * Unregisters from the application and frees the background bitmap, which is only drawn while
     * this screen is shown.
     */
    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        super.onDestroy();

        if (backgroundBp != null) {
            backgroundBp.recycle();
            backgroundBp = null;
        }
        System.gc();
    }

    /**
     * Puts an item back at the top of the open list once it has left its old parent. It checks
     * every 50 ms and reschedules itself while the view still has a parent. When re-added it is
     * renumbered, recoloured as not achieved and saved.
     */
    private void addDelay(final boolean isAchieve, final CheckListItem checkListItem) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkListItem.getParent() == null) {
                    if (isAchieve) {
                        uncheckedListLayout.addView(checkListItem, 0);
                        setIndex();
                        checkListItem.setItemAchievedWithColor(false);
                        saveCheckList(true);
                    }
                } else {
                    addDelay(isAchieve, checkListItem);
                }
            }
        }, 50);
    }

    /**
     * Toggles one item's achieved state. The listener registered first handles the end of the
     * check animation. It finds the item in the open list by id, posts its removal and then its
     * insert at the top of the checked list as two posts that run in that order, and saves.
     */
    private void setAchievedState(final CheckListItem clickItem) {

        clickItem.setCheckerListener(new CheckListItem.CheckerOverListener() {
            @Override
            public void checkerOver(final CheckListItem achievedItem) {
                for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
                    final CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
                    if (achievedItem.getItemData().getId() == item.getItemData().getId()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                uncheckedListLayout.removeView(item);
                            }
                        });

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkedListLayout.addView(item, 0);
                                setIndex();
                            }
                        });

                        // This save runs before the posted moves, while the view is still in the
                        // open layout. The JSON is still right because the model's achieved flag
                        // was already set below and saving reads the flag, not the layout.
                        saveCheckList(true);
                        break;
                    }
                }
            }
        });

        boolean isAchieve = false;
        // An achieved item is un-achieved straight away: it is taken out of whichever layout holds
        // it and re-added through addDelay. An open item only starts its coloured animation; the
        // listener above moves it later.
        if (clickItem.getItemDataIsAchieved()) {//unachieved
            isAchieve = false;
            checkedListLayout.removeView(clickItem);
            uncheckedListLayout.removeView(clickItem);

            addDelay(true, clickItem);

        } else {//achieved
            isAchieve = true;
            Log.i("", "-------anim start--##" + clickItem.getItemData());
            clickItem.setItemAchievedWithColor(true);
        }

        // The model flag flips immediately, whatever the timing of the view moves.
        clickItem.getItemData().setAchieved(isAchieve);
    }

    /**
     * Attaches the click, text-save and long-press behaviour shared by every item, both loaded and
     * newly added ones.
     */
    private void setCheckerItemListener(final CheckListItem checkListItem) {

        checkListItem.setCheckerItemListener(new CheckListItem.CheckerItemListener() {
            @Override
            public void onItemClickListener(final CheckListItem clickItem, final int addCount) {
                // Edit mode opens the tapped item for editing; browse mode toggles it done or not
                // done.
                if (isInEditMode) {
                    setCheckerEditById(clickItem.getItemData().getId());
                } else {

                    setAchievedState(clickItem);

                }
            }

            @Override
            public int onReadySave(CheckListModel checkListModel, String from, String to) {
                // New text is copied into the model only when it differs, but the save with a
                // modify-time update happens either way.
                if (!from.equals(to)) {
                    checkListItem.getItemData().setCheckContent(to);
                }

                saveCheckList(true);

                return 0;
            }

            @Override
            public int longClick(final CheckListModel item, int x, int y) {
                if (isInEditMode) {
                    commonPopup.setBtnVisible(1, View.GONE);
                    commonPopup.setBtnVisible(2, View.GONE);
                } else {
                    commonPopup.setBtnVisible(1, View.GONE);
                    commonPopup.setBtnVisible(2, View.GONE);
                }
                // The button-1 action is rebuilt on every long press, so it always refers to the
                // pressed item.
                initCommonPopup(checkListItem);
                commonPopup.setItemId(item.getId());

                // The popup is bounded by the screen width and by the screen height minus 40 dp.
                int y1 = NoteUtils.getHeight(CheckListActivity.this);
                y1 -= NoteUtils.dip2px(CheckListActivity.this, 40);

                int x2 = NoteUtils.getWidth(CheckListActivity.this);

                commonPopup.commonShowPopup(x, y, x2, y1);
                return 0;
            }

        });
    }

    /**
     * In edit mode button 1 deletes: it records the item's id and asks for confirmation. In browse
     * mode its label reflects the item's current state, and clicking it toggles the item.
     */
    private void initCommonPopup(final CheckListItem checkListItem) {

        if (isInEditMode) {
            commonPopup.setBtnTextClickListener(1, getResources().getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initDeletePopup();

                    readyDeleteId = checkListItem.getItemDataId();
                    commonPopup.dismissDialog();
                    deletePopup.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
                }
            });
        } else {
            String content;
            if (checkListItem.getItemDataIsAchieved()) {
                content = getResources().getString(R.string.check_item_not);
            } else {
                content = getResources().getString(R.string.check_item_ok);
            }
            commonPopup.setBtnTextClickListener(1, content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setAchievedState(checkListItem);

                    commonPopup.dismissDialog();
                }
            });

        }
    }

    /**
     * Built once. Its handlers read readyDeleteId when clicked, so one popup serves every item. On
     * confirm, the first item with that id is removed from each layout, the list is renumbered and
     * the result is saved with a new modify time.
     */
    private void initDeletePopup() {
        if (deletePopup == null) {
            deletePopup = new HintPopup(this);
            deletePopup.setHintTitle(getResources().getString(R.string.delete));
            deletePopup.setHintText(getResources().getString(R.string.delete_checklist));
            deletePopup.setLeftClickListener(getResources().getString(R.string.no_record_permission), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
                        CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
                        if (readyDeleteId == item.getItemDataId()) {
                            uncheckedListLayout.removeView(item);
                            break;
                        }
                    }
                    for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
                        CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
                        if (readyDeleteId == item.getItemDataId()) {
                            checkedListLayout.removeView(item);
                            break;
                        }
                    }

                    setIndex();

                    readyDeleteId = -1;
                    deletePopup.dismissDialog();
                    saveCheckList(true);
                }
            });
            deletePopup.setRightClickListener(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readyDeleteId = -1;
                    deletePopup.dismissDialog();
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back closes the delete confirmation if it is showing and otherwise goes through
        // finishCheck. Back is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (deletePopup != null && deletePopup.isShowing()) {
                deletePopup.dismissDialog();
            } else {
                finishCheck(null, 10009);

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * New notes and browse mode exit after checkNote and setMainActivity. An existing note in edit
     * mode only drops to browse mode. Example: open with EDIT_MODE false, tap edit, press back:
     * you return to browse mode, and a second back exits.
     */
    public void finishCheck(Intent intent, int resultCode) {
        if (isNewNote || !isInEditMode) {//新建笔记或浏览模式直接退出
            checkNote();
            setMainActivity();
            super.finish(intent, resultCode);
        } else {
            isEditMode(false);//退出编辑模式
        }
    }

    private void isEditMode(boolean isEdit) {
        // The flag is set first because setCheckModeClick reads it.
        this.isInEditMode = isEdit;
        setCheckModeClick();
        if (isEdit) {
            findViewById(R.id.add_top).setVisibility(View.VISIBLE);
            findViewById(R.id.add_bottom).setVisibility(View.VISIBLE);

            commonBottomView.setLeftBtnIcon(R.mipmap.save_icon);
            commonBottomView.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Commits the item still being edited so its text is in the model before the
                    // list is saved.
                    if (currentEditItem != null) {
                        currentEditItem.saveItemData();
                    }

                    saveCheckList(true);

                    isEditMode(false);

                    Toast.makeText(NoteApplication.getContext(), getResources().getString(R.string.already_save), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            findViewById(R.id.add_top).setVisibility(View.GONE);
            findViewById(R.id.add_bottom).setVisibility(View.GONE);

            commonBottomView.setLeftBtnIcon(R.mipmap.edit_icon);
            commonBottomView.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEditMode(true);
                    // Clears the search highlight once editing starts.
                    recoverSearchTextColor();
                }
            });

            // Leaving edit mode drops blank items from the view but does not save.
            setAllCheckerEditFalse();
        }
    }

    private void recoverSearchTextColor() {
        for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
            item.recoverTextLight();
        }
        for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
            item.recoverTextLight();
        }
    }

    /**
     * Adds an empty item with the next id at the top or end of the open list and opens it for
     * editing. It is not stored until it has text: saving skips blank items and leaving edit mode
     * removes them.
     */
    private void createEditCheckListItem(boolean isTop) {
        if (currentEditItem != null) {
            currentEditItem.setItemEdit(false);
        }
        Log.i("CheckListActivity", "add new check list item");
        CheckListModel addItem = new CheckListModel(getCheckerIdIncrease(), "");

        CheckListItem checkListItem = new CheckListItem(CheckListActivity.this);
        checkListItem.setData(addItem);
        checkListItem.setItemEdit(true);
        setCheckerItemListener(checkListItem);

        if (isTop) {
            uncheckedListLayout.addView(checkListItem, 0);
        } else {
            uncheckedListLayout.addView(checkListItem, uncheckedListLayout.getChildCount());
        }

        currentEditItem = checkListItem;

        setIndex();
    }

    /**
     * Post-increment: returns the current id and then advances. Example: at 4 it returns 4 and
     * leaves 5.
     */
    private int getCheckerIdIncrease() {
        return easyCheckId++;
    }

    /**
     * Numbers items 1..n, open items first and then achieved ones. Example: 2 open and 1 achieved
     * get 1, 2, 3.
     */
    public synchronized void setIndex() {

        int index = 1;
        for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);

            item.setIndex(index++);
        }
        for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
            CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);

            item.setIndex(index++);
        }
    }

    /**
     * 保存待办清单到文件和数据库
     */
    private void saveCheckList(boolean isModifyTime) {
        // An empty view only writes anything for a note that already has a model. Its content is
        // cleared, its achieve state is set to 0, and the file and row are rewritten. A new empty
        // list just logs.
        if (uncheckedListLayout.getChildCount() <= 0 && checkedListLayout.getChildCount() <= 0) {
            if (uncheckedListLayout.getChildCount() == 0 && checkedListLayout.getChildCount() == 0 && curNoteItemModel != null) {
                String title = commonTitleBar.getLeftTitleText();
                if (TextUtils.isEmpty(title)) {
                    title = "Checklist" + DateUtils.getDMY(0);
                }

                String filePath = curNoteItemModel.getFileName();
                String oldTitle = curNoteItemModel.getTitle();
                boolean isTitleChange = !oldTitle.equals(title);
                if (isTitleChange) {
                    curNoteItemModel.setTitle(title);
                }

                curNoteItemModel.setTextContent("");
                curNoteItemModel.setNoteType(3);
                if (isModifyTime) {
                    curNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                }

                curNoteItemModel.setFileName(filePath);
                curNoteItemModel.setCheckListAchieveState(0);

                if (tagSelectView.getTagModel() != null) {
                    curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                }

                curNoteItemModel = NoteLocationManager.getInstance(CheckListActivity.this).setNoteItemModelLocation(curNoteItemModel);

                // The old file is deleted and then rewritten at the same path with the new
                // content.
                PathUtils.deleteFile(filePath);
                PathUtils.saveTextNoteToSdCard(curNoteItemModel, curNoteItemModel.getTextContent());

                NoteApplication.getmInstance().getDbService().updateById(curNoteItemModel.getDbData(), curNoteItemModel.getId());
                isChanged = true;
                Log.i("CheckListActivity", "edit no data：" + curNoteItemModel.toString());
            } else {
                Log.e("CheckListActivity", "no save data");
            }

        } else {
            // Starts at 1 and drops to 0 on any non-blank open item, so it stays 1 only when every
            // non-blank item is achieved. Example: done and done give 1; done and open give 0.
            // Blank items count toward neither the JSON nor this flag.
            int achievedCount = 1;

            JSONArray checkerListData = new JSONArray();

            for (int i = 0; i < uncheckedListLayout.getChildCount(); i++) {
                CheckListItem item = (CheckListItem) uncheckedListLayout.getChildAt(i);
                CheckListModel key = item.getItemData();
                if (!key.getCheckContent().trim().isEmpty()) {
                    checkerListData.put(key.getJsonObj());
                    if (!key.isAchieved()) {
                        achievedCount = 0;
                    }
                }
            }

            for (int i = 0; i < checkedListLayout.getChildCount(); i++) {
                CheckListItem item = (CheckListItem) checkedListLayout.getChildAt(i);
                CheckListModel key = item.getItemData();
                if (!key.getCheckContent().trim().isEmpty()) {
                    checkerListData.put(key.getJsonObj());
                    if (!key.isAchieved()) {
                        achievedCount = 0;
                    }
                }
            }
            // If every item is blank, nothing is written at all, not even the empty-note update
            // above.
            if (checkerListData.length() != 0) {

                Log.i("CheckListActivity", "save data:" + checkerListData.toString());

                String title = commonTitleBar.getLeftTitleText();
                if (TextUtils.isEmpty(title)) {
                    title = "Checklist" + DateUtils.getDMY(0);
                }

                // First save of a new list. It builds a model with a null id, writes the file
                // under the checklist directory with a date-based name, applies the location and
                // inserts a row.
                if (curNoteItemModel == null) {
                    curNoteItemModel = new NoteItemModel();
                    curNoteItemModel.setId(null);
                    curNoteItemModel.setTitle(title);
                    curNoteItemModel.setTime(DateUtils.getHMS(0));
                    curNoteItemModel.setDate(DateUtils.getYMD(0));
                    curNoteItemModel.setNoteType(3);
                    curNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                    curNoteItemModel.setCheckListAchieveState(achievedCount);

                    String filePath = PathUtils.EASYNOTE_EASY_CHECKER_PATH + "Checklist" + DateUtils.getDate()
                            + ".dat";

                    curNoteItemModel.setTextContent(checkerListData.toString());
                    curNoteItemModel.setFileName(filePath);

                    if (tagSelectView.getTagModel() != null) {
                        curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                    }

                    PathUtils.deleteFile(filePath);
                    PathUtils.saveTextNoteToSdCard(curNoteItemModel, curNoteItemModel.getTextContent());

                    curNoteItemModel = NoteLocationManager.getInstance(CheckListActivity.this).setNoteItemModelLocation(curNoteItemModel);

                    long id = NoteApplication.getmInstance().getDbService().insert(curNoteItemModel.getDbData());
                    // -1 from insert leaves the id null, so a later save still takes the update
                    // path.
                    if (id != -1) {
                        curNoteItemModel.setId((int) id);
                    }
                    isChanged = true;
                } else {

                    // Existing note: the original file path is kept, so the file is rewritten in
                    // place.
                    String filePath = curNoteItemModel.getFileName();

                    String oldTitle = curNoteItemModel.getTitle();
                    boolean isTitleChange = !oldTitle.equals(title);
                    if (isTitleChange) {
                        curNoteItemModel.setTitle(title);
                    }

                    if (checkerListData.length() == 0) {
                        curNoteItemModel.setTextContent("");
                    } else {
                        curNoteItemModel.setTextContent(checkerListData.toString());
                    }
                    curNoteItemModel.setNoteType(3);
                    if (isModifyTime) {
                        curNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                    }
                    curNoteItemModel.setFileName(filePath);
                    curNoteItemModel.setCheckListAchieveState(achievedCount);

                    if (tagSelectView.getTagModel() != null) {
                        curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                    }

                    // Here the location is applied before the file is written; in the insert path
                    // it is applied after.
                    curNoteItemModel = NoteLocationManager.getInstance(CheckListActivity.this).setNoteItemModelLocation(curNoteItemModel);

                    PathUtils.deleteFile(filePath);
                    PathUtils.saveTextNoteToSdCard(curNoteItemModel, curNoteItemModel.getTextContent());

                    NoteApplication.getmInstance().getDbService().updateById(curNoteItemModel.getDbData(), curNoteItemModel.getId());
                    isChanged = true;
                    Log.i("CheckListActivity", "更新：" + curNoteItemModel.toString());
                }

                // Flags the note as changed for the database tools after either an insert or an
                // update.
                NoteDBTools.getInstance().setTaskNoteChanged(curNoteItemModel.getId());
            }
        }
    }

    /**
     * Sends a file to one chosen app through an explicit ACTION_SEND intent, built from the app
     * info's package and launcher class, with a file Uri as the stream and a new-task flag. Then
     * it logs the target.
     */
    private void sharePicToApp(Context context, String filePath, ShareAppInfo appIonfo) {
        File myShareFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(appIonfo.getPkgName(), appIonfo.getAppLauncherClassName()));
        intent.setType("image/plain");
        Uri uri = Uri.fromFile(myShareFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        logAction("share to:" + appIonfo.getAppName());
    }

    /**
     * Runs on exit, only for notes with a database id. A blank title together with null or blank
     * content marks the note for deletion. Otherwise the saved toast appears if anything was
     * written while this screen was open.
     */
    private void checkNote() {
        if (curNoteItemModel != null && curNoteItemModel.getId() != null) {
            String title = commonTitleBar.getLeftTitleText();
            String content = curNoteItemModel.getTextContent();
            Log.i("", "------" + content);
            if (title.trim().isEmpty() && (content == null || content.trim().isEmpty())) {
                NoteDBTools.getInstance().setTaskNoteDelete(curNoteItemModel.getId());
            } else {
                if (isChanged)
                    Toast.makeText(NoteApplication.getContext(), getResources().getString(R.string.already_save), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
