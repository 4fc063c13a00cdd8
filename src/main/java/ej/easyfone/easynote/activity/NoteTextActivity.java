/*
 * Runs the editing screen for a single text note, which opens from a database id extra, from a
 * text extra, or blank. onCreate builds the views, loads any content and then attaches a
 * TextWatcher. From then on, each edit pushes a full-text snapshot onto backNextModel for
 * undo/redo and restarts a 300 ms autosave posted on the shared handler. saveToFile writes the
 * text to a .dat file and inserts a new row on first save, or updates the row whose id is held in
 * curNoteItemModel. Leaving through the back key or the exit button calls checkNote,
 * setMainActivity and finish in that order.
 */
package ej.easyfone.easynote.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.ImageUtil;
import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.Utils.ShortcutUtils;
import ej.easyfone.easynote.Utils.WordUtils;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.model.BackNextModel;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyfone.easynote.popup.ChangeNoteTextSizePopup;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.ShareCall;
import ej.easyfone.easynote.popup.SharePopup;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.popup.TextNoteMenuPopup;
import ej.easyfone.easynote.popup.WordCountPopup;
import ej.easyfone.easynote.service.NoteLocationManager;
import ej.easyfone.easynote.view.BackgroundLinearLayout;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyfone.easynote.view.TextNoteEditText;
import ej.easyfone.easynote.view.TextToolBar;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.Serializable;

/**
 * 编辑记事的界面
 * 几种打开方式：
 * 1.通过ID打开数据库中的项
 * 2.通过传入的内容打开
 * 3.新建一个界面输入
 */

public class NoteTextActivity extends BaseCheckFingerPrintActivity {
    /**
     * Holds the note title in its left text; saveToFile and the picture share both read the title
     * from here.
     */
    private CommonTitleBar titleBar;
    /**
     * Background image loaded in initView; recycled in onDestroy.
     */
    private Bitmap backgroundBp;
    /**
     * Extra key whose Integer value names an existing row to edit; it is read as a Serializable
     * and ignored unless it is an Integer.
     */
    public static final String EDIT_NOTE_BY_ID = "edit_note_by_id";
    /**
     * Extra key for plain text that prefills the editor when no note was loaded by id.
     */
    public static final String OPEN_NOTE_BY_PATH = "open_note_by_path";
    public static final String IS_EDIT_TEXT_NOTE = "is_edit_text_note";
    private TextNoteEditText textNoteEditText;
    private TagSelectView tagSelectView;
    private TextToolBar textToolBar;
    private ChangeNoteTextSizePopup changeNoteTextSizePopup;
    private TagSelectPopup tagSelectPopup;
    private SharePopup sharePopup;
    /**
     * Undo/redo history of whole-text snapshots, fed by the initial content and by every edit not
     * caused by undo/redo.
     */
    private BackNextModel backNextModel;
    /**
     * Null until a note is loaded or first saved; once it carries an id, saves update that row
     * instead of inserting a new one.
     */
    private NoteItemModel curNoteItemModel;
    /**
     * Clone of the note as loaded, taken before any edit; stays null for a new note and is handed
     * to the give-up popup.
     */
    private NoteItemModel backupModel;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by every successful save path; checkNote uses it to decide whether to show the saved
     * toast.
     */
    private boolean isChanged = false;
    private TextNoteMenuPopup textNoteMenuPopup;
    private WordCountPopup wordCountPopup;
    private HintPopup saveAsHintPopup;
    /**
     * One-shot flag set by undo/redo just before setText, so the resulting onTextChanged does not
     * record a new step.
     */
    private boolean isClickBackLast = false;
    /**
     * True from an edit until the delayed autosave runs, which lets checkNote flush the pending
     * save at once on exit.
     */
    private boolean isAutoSavePending = false;

    /**
     * Created lazily on first use and reused afterwards.
     */
    private void initWordCountPopup() {
        if (wordCountPopup == null) {
            wordCountPopup = new WordCountPopup(this);
        }
    }

    /**
     * Builds the menu popup once and wires its item handlers; each handler dismisses the menu
     * before acting.
     */
    private void initTextMenuPopup() {
        if (textNoteMenuPopup == null) {
            textNoteMenuPopup = new TextNoteMenuPopup(this);
            textNoteMenuPopup.setWordCounSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    initWordCountPopup();
                    // Word count is computed from the live editor text, not from the last saved
                    // content.
                    wordCountPopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout, getEditTextContent());
                }
            });
            textNoteMenuPopup.setGiveUpEditListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // The popup gets the note as it was when loaded; whatever the choice, the
                    // activity finishes when the hint popup is dismissed.
                    initGiveUpHintPopupShow(backupModel, new BasePopup.ShowCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            finish(null, 10003);
                        }
                    });
                }
            });
            textNoteMenuPopup.setRenameListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // An unsaved note has no id yet, so -1 is passed in its place.
                    if (curNoteItemModel != null && curNoteItemModel.getId() != null) {
                        initRenamePopupShow(titleBar, curNoteItemModel.getId());
                    } else {
                        initRenamePopupShow(titleBar, -1);
                    }
                }
            });
            textNoteMenuPopup.setSaveAsFontSizeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // Save-as needs an existing model because it copies that model's file.
                    if (curNoteItemModel != null) initSaveAsHintPopupShow(curNoteItemModel);
                }
            });
            // The share item is hidden here; sharing is reached through the toolbar's text menu
            // button instead.
            textNoteMenuPopup.hideShare();
        }
    }

    /**
     * 生成图片
     */
    private Bitmap getTextNotePicture() {
        // Renders the title, a newline, then the body, using the editor's Paint so the picture
        // matches the on-screen font size.
        String shareStr = titleBar.getLeftTitleText();
        shareStr += "\n";
        shareStr += getEditTextContent();
        return NoteUtils.createTextAsBitmap(this, shareStr, NoteUtils.getMobileDisplay(this), textNoteEditText.getPaint(), getResources().getColor(R.color.text_day_model_bg));
    }

    /**
     * Registers three share routes (plain text, file copy, picture) once; each checks the model at
     * the moment of sharing.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.shareTextTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    if (curNoteItemModel != null) {
                        // Shares the model's stored textContent, i.e. the text as of the last
                        // save; the toolbar button saves just before opening this popup.
                        NoteUtils.shareContentsToApp(NoteTextActivity.this, curNoteItemModel.getTextContent(), shareAppInfo);
                        logAction("share to:" + shareAppInfo.getAppName());
                    }
                }
            });
            sharePopup.sendFileTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    if (curNoteItemModel != null) {
                        File file = new File(curNoteItemModel.getFileName());
                        if (file.exists()) {
                            // The note file is copied to one fixed share path, overwriting any
                            // earlier share, and only when the note file exists.
                            String sharePath = PathUtils.EASYNOTE_ROOT + "share_easynote_text.txt";
                            PathUtils.copyFile(curNoteItemModel.getFileName(), sharePath);
                            NoteUtils.shareFileToApp(NoteTextActivity.this, new File(sharePath), shareAppInfo, 1);
                            logAction("share to:" + shareAppInfo.getAppName());
                        }
                    }
                }
            });
            sharePopup.sharePicTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    // Saves first without bumping the modify time, then renders the picture to a
                    // fixed temporary png and shares that file.
                    saveToFile(false);
                    ImageUtil.saveShareBmp(PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", getTextNotePicture());
                    ImageUtil.sharePicToApp(NoteTextActivity.this, PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", shareAppInfo);
                    sharePopup.dismissDialog();
                    logAction("share to:" + shareAppInfo.getAppName());
                }
            });
        }
    }

    /**
     * 另存为：复制记事文件，并作为新记录插入数据库
     */
    private void initSaveAsHintPopupShow(final NoteItemModel noteItemModel) {
        // The popup and its cancel handler are built once; the confirm handler below is replaced
        // on every call so it captures the current model.
        if (saveAsHintPopup == null) {
            saveAsHintPopup = new HintPopup(this);
            saveAsHintPopup.setLeftClickListener(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAsHintPopup.dismissDialog();
                }
            });
        }
        String hint = getResources().getString(R.string.record_time) + ":";
        hint += noteItemModel.getTitle();
        saveAsHintPopup.setHintTitle(getResources().getString(R.string.record_time));
        saveAsHintPopup.setHintText(hint);
        saveAsHintPopup.setRightClickListener(getResources().getString(R.string.no_record_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save-as clones the model, copies its file to a new timestamped path and clears
                // the id so insert creates a separate row with fresh time, date and modify time;
                // if insert returns -1 the id stays null.
                NoteItemModel saveAsModel = (NoteItemModel) noteItemModel.clone();
                String path = PathUtils.EASYNOTE_TEXT_NOTE_PATH + "easynote" + DateUtils.getDate() + ".dat";
                PathUtils.copyFile(noteItemModel.getFileName(), path);
                saveAsModel.setFileName(path);
                saveAsModel.setId(null);
                saveAsModel.setTime(DateUtils.getHMS(0));
                saveAsModel.setDate(DateUtils.getYMD(0));
                saveAsModel.setModifyTime(DateUtils.getModifyTime(0));
                long count = NoteApplication.getmInstance().getDbService().insert(saveAsModel.getDbData());
                if (count != -1) {
                    saveAsModel.setId((int) count);
                }
                NoteDBTools.getInstance().setTaskNoteChanged(saveAsModel.getId());
                saveAsHintPopup.dismissDialog();
            }
        });
        saveAsHintPopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The shortcut check runs before addActivity, so this activity is registered only after
        // exit() has been called.
        if (ShortcutUtils.getIsFormShortCut(getIntent())) {//从快捷方式打开
            NoteApplication.getmInstance().exit();
        }
        ((NoteApplication) getApplication()).addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_text_old);
        // initView must run before getIntentDataAndInit, which fills the editor, title bar and tag
        // views it creates.
        initView();
        // Created here because loading a note adds the first undo step.
        if (backNextModel == null) backNextModel = new BackNextModel();
        //通过ID传输，获取到的数据
        boolean isRead = getIntentDataAndInit();
        // No note was read by id, so the editor is prefilled from the text extra (null leaves it
        // empty); this setText runs before the watcher is attached, so it schedules no autosave.
        if (!isRead) {
            Intent intent = getIntent();
            //获取传入的内容
            String data = intent.getStringExtra(OPEN_NOTE_BY_PATH);
            textNoteEditText.setText(data);
            backNextModel.addStep(data);
            NoteLocationManager.checkLocationAndGps(NoteTextActivity.this);
        }
        //增加Edit数据监测
        addTextChangeListener();

        /**
         * 可以弹出键盘
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after create, and showKeyboard adds another 100 ms, giving the
                // layout time to settle before focus and the save icon are set up.
                showKeyboard(textNoteEditText, 100);
                initBottomWithSave();
            }
        }, 500);
    }

    /**
     * For each change, records a snapshot unless the change came from undo/redo, then debounces
     * the autosave; typing at 0, 100 and 250 ms removes and reposts the runnable each time, giving
     * one save at 550 ms.
     */
    private void addTextChangeListener() {
        textNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("", "onTextChanged");
                // Consumes the one-shot flag so the next user edit is recorded again.
                if (isClickBackLast) {
                    isClickBackLast = false;
                } else {
                    if (backNextModel == null) backNextModel = new BackNextModel();
                    backNextModel.addStep(getEditTextContent());
                }

                // Undo/redo changes also restart the autosave, so restored text is saved as well.
                handler.removeCallbacks(runnable);
                isAutoSavePending = true;
                handler.postDelayed(runnable, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        textNoteEditText.setLinksClickable(false);
    }


    /**
     * Cleanup drops the activity from the application list and recycles the background bitmap.
     */
    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        super.onDestroy();
        if (backgroundBp != null) {
            backgroundBp.recycle();
        }
        // Clears everything queued on the shared handler, including a pending autosave; runnables
        // posted by showKeyboard use their own Handler and are not removed here.
        handler.removeCallbacksAndMessages(null);
        curNoteItemModel = null;
        backupModel = null;
        if (backNextModel != null) {
            backNextModel.clear();
            backNextModel = null;
        }
        System.gc();
    }

    /**
     * Back first tries to close the text size popup; only when dismissPopup() returns false does
     * it save, switch to the main activity and finish. The back key is always reported as handled,
     * while other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (changeNoteTextSizePopup == null || !changeNoteTextSizePopup.dismissPopup()) {
                checkNote();
                setMainActivity();
                finish(null, 10003);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 获取数据并初始化数据
     *
     * @return true, 通过ID读取记事成功，false，未读取到记事
     */
    private boolean getIntentDataAndInit() {

        // Loads only an Integer id whose note has type 1; any other case returns false, and
        // onCreate then treats the screen as new text input.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(EDIT_NOTE_BY_ID);
            if (serializable != null) {
                if (serializable instanceof Integer) {
                    Integer id = (Integer) serializable;
                    Log.i("NoteTextActivity", "传输ID进行编辑：" + id);
                    curNoteItemModel = NoteApplication.getmInstance().getDbService().findById(id);

                    // A missing row shows a toast and finishes, but still returns false, so
                    // onCreate continues into its prefill branch.
                    if (curNoteItemModel == null) {
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                        finish(null, 10003);
                        return false;
                    }
                    Log.i("NoteTextActivity", "该ID包含的信息：" + curNoteItemModel.toString());
                    if (curNoteItemModel != null && curNoteItemModel.getNoteType() == 1) {
                        try {
                            backupModel = (NoteItemModel) curNoteItemModel.clone();
                            String content = curNoteItemModel.getTextContent();
                            File file = new File(curNoteItemModel.getFileName());
                            // The file content, when the file exists, takes precedence over the
                            // stored textContent for what the editor shows.
                            if (file.exists()) {
                                content = NoteUtils.getCurCharFormat(file);
                            }
                            textNoteEditText.setText(content);
                            titleBar.setLeftTitleText(curNoteItemModel.getTitle());
                            TagModel.initNoteTag(curNoteItemModel, tagSelectView, tagSelectPopup);
                            bundle.getBoolean(IS_EDIT_TEXT_NOTE, false);
                            // The first undo step is the stored textContent, which can differ from
                            // the file content placed in the editor.
                            backNextModel.addStep(curNoteItemModel.getTextContent());
                            return true;
                        } catch (Exception e) {
                            // A failed clone or read finishes the screen and falls through to
                            // return false.
                            e.printStackTrace();
                            finish(null, 10003);
                        }
                    }
                }
            } else {
                Log.e("NoteTextActivity", "no data");
            }
        }
        return false;
    }

    /**
     * Tapping the empty area below the text focuses the editor and opens the keyboard, as a tap on
     * the editor does.
     */
    private void initBlankClick() {
        findViewById(R.id.blank_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("NoteTextActivity", "click blank");
                showKeyboard(textNoteEditText, 100);
                initBottomWithSave();
            }
        });
    }

    private void initEditTextClick() {
        textNoteEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomWithSave();
                showKeyboard(textNoteEditText, 100);
            }
        });
    }

    /**
     * 调用系统软键盘的方法
     */
    private void showKeyboard(final EditText editText, int ms) {
        // Each call posts on a new main-looper Handler after ms milliseconds; the view is made
        // focusable and given a cursor before the keyboard is requested.
        Handler mHandlerEditText = new Handler(Looper.getMainLooper());
        mHandlerEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setCursorVisible(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(editText, 0);
            }
        }, ms);
    }

    private void initView() {

        titleBar = (CommonTitleBar) findViewById(R.id.time_current);

        titleBar.setLeftTitleTextMode(this);
        titleBar.setLeftTitleText("");
        titleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNote();
                setMainActivity();
                finish(null, 10003);
            }
        });
        titleBar.setTagAreaMarginRight();
        titleBar.setTitleRightBtnListener(R.mipmap.menu_src, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTextMenuPopup();
                // The menu sits just under the title bar: y is title height plus status bar plus
                // 15 px, and x right-aligns it 15 px from the screen edge.
                int height = (int) getResources().getDimension(R.dimen.title_height) + NoteUtils.getStatusBarHeight(NoteTextActivity.this) + 15;
                int width = textNoteMenuPopup.getWidth();
                textNoteMenuPopup.showDialog(NoteUtils.getWidth(NoteTextActivity.this) - width - 15,
                        height, R.style.Widget_Support_CoordinatorLayout);
            }
        });

        final BackgroundLinearLayout linearRoot = (BackgroundLinearLayout) findViewById(R.id.rename_note_edittext);

        // When a background exists, it is redrawn on every global layout; once the root has a
        // non-zero size, an open text size popup is closed.
        String backgroundPath = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        backgroundBp = NoteUtils.readEasyNoteBackgroundFile(NoteTextActivity.this, backgroundPath);
        if (backgroundBp != null) {
            linearRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showBackground(linearRoot, backgroundBp);
                    int w = linearRoot.getWidth();
                    int h = linearRoot.getHeight();
                    if (w > 0 && h > 0) {
                        if (changeNoteTextSizePopup != null) changeNoteTextSizePopup.dismissPopup();
                    }
                }
            });
        }
        tagSelectView = new TagSelectView(this);

        titleBar.addTagArea(tagSelectView);
        // The click reads tagSelectPopup, which is assigned a few lines below; a click can only
        // come after initView has finished, so it is set by then.
        tagSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSelectPopup.showDialog(tagSelectPopup.getShowX(view, NoteTextActivity.this), tagSelectPopup.getShowY(NoteTextActivity.this),
                        R.style.Widget_Support_CoordinatorLayout);
            }
        });

        tagSelectPopup = new TagSelectPopup(this);

        tagSelectPopup.setData(TagModel.getTagList(this));
        // Choosing a tag saves at once without changing the modify time.
        tagSelectPopup.setListener(new TagSelectPopup.TagSelectListener() {
            @Override
            public void setTag(TagModel tag) {
                if (tag != null) {
                    Log.i("TagPopup", "tag:" + tag.toString());
                    tagSelectPopup.dismissDialog();
                    tagSelectView.setTagModel(tag);
                    saveToFile(false);
                }
            }
        });

        textNoteEditText = (TextNoteEditText) findViewById(R.id.none);

        initEditTextClick();

        textToolBar = new TextToolBar(this);
        final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rename_text);
        rootLayout.addView(textToolBar);
        //下一步
        textToolBar.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backNextModel != null) {
                    isClickBackLast = true;
                    int select = textNoteEditText.getSelectionStart();
                    if (backNextModel.nextStep()) {
                        String data = backNextModel.getCurStepContent();
                        textNoteEditText.setText(data);
                        if (select > -1) {
                            if (select <= data.length()) {
                                textNoteEditText.setSelection(select);
                            } else {
                                textNoteEditText.setSelection(data.length());
                            }
                        }
                    }
                }
            }
        });

        //上一步
        textToolBar.setLastListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backNextModel != null) {
                    isClickBackLast = true;
                    int select = textNoteEditText.getSelectionStart();
                    if (backNextModel.lastStep()) {
                        String data = backNextModel.getCurStepContent();
                        textNoteEditText.setText(data);
                        if (select > -1) {
                            if (select <= data.length()) {
                                textNoteEditText.setSelection(select);
                            } else {
                                textNoteEditText.setSelection(data.length());
                            }
                        }
                    }
                }
            }
        });
        //搜索
        textToolBar.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection may be reversed, so min/max orders the ends; without a selection,
                // WordUtils picks the word to search from the full text.
                String data = getEditTextContent();
                int start = textNoteEditText.getSelectionStart();
                int end = textNoteEditText.getSelectionEnd();
                if (start != end) {
                    // 反向选择时起点可能大于终点
                    WordUtils.searchByWeb(NoteTextActivity.this, data.substring(Math.min(start, end), Math.max(start, end)));
                } else {
                    WordUtils.searchByWeb(NoteTextActivity.this, WordUtils.getSearchWord(data));
                }
            }
        });

        textToolBar.setChangeTextSizeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size popup is built once; each chosen size is applied to the editor and
                // stored through updateFontSize, which takes no note id.
                if (changeNoteTextSizePopup == null) {
                    changeNoteTextSizePopup = new ChangeNoteTextSizePopup(NoteTextActivity.this);
                    changeNoteTextSizePopup.setSizeChangeListener(new ChangeNoteTextSizePopup.SizeChangeListener() {
                        @Override
                        public void onSizeChange(String data) {
                            textNoteEditText.setFontSize(data);
                            NoteApplication.getmInstance().getDbService().updateFontSize(data);
                        }
                    });
                }
                changeNoteTextSizePopup.showDialog(textToolBar);
            }
        });
        textToolBar.setAddTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts the current date and time at the selection start, or appends it when the
                // start is -1.
                String text = DateUtils.getYMD(0) + " " + DateUtils.getHMS(0);
                int index = textNoteEditText.getSelectionStart();
                if (index > -1) {
                    textNoteEditText.getText().insert(index, text);
                } else {
                    textNoteEditText.getText().insert(textNoteEditText.getText().length(), text);
                }
            }
        });
        textToolBar.setPasteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pastes only the text of the first clip item; an empty clipboard or a non-text
                // item does nothing.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip == null || clip.getItemCount() == 0) {
                        return;
                    }
                    ClipData.Item item = clip.getItemAt(0);
                    if (item.getText() == null) {
                        return;
                    }
                    String text = item.getText().toString();
                    int index = textNoteEditText.getSelectionStart();
                    if (index > -1) {
                        textNoteEditText.getText().insert(index, text);
                    } else {
                        textNoteEditText.getText().insert(textNoteEditText.getText().length(), text);
                    }
                }
            }
        });
        textToolBar.setTextMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and saves without bumping the modify time, so the share popup
                // works with the current text.
                WordUtils.hideKeyboard(NoteTextActivity.this, textNoteEditText);
                saveToFile(false);
                initSharePopup();
                sharePopup.showDialogAtBottom(R.style.add_note_popup);
            }
        });
        initBlankClick();
    }

    /**
     * 底部工具栏显示保存按钮
     */
    private void initBottomWithSave() {
        // Rewires the save button each time it is called; an explicit save bumps the modify time
        // and refreshes the title, which checkTitle may have filled from the content.
        textToolBar.setEditSaveIcon(R.mipmap.save_icon);
        textToolBar.setEditSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToFile(true);
                if (curNoteItemModel != null) {
                    titleBar.setLeftTitleText(curNoteItemModel.getTitle());
                }
                Toast.makeText(NoteApplication.getContext(), getResources().getString(R.string.already_save), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 自动存储的延时操作
     */
    private Runnable runnable = new Runnable() {
        // Clears the pending flag before saving, so checkNote will not run the save a second time.
        @Override
        public void run() {
            isAutoSavePending = false;
            saveToFile(true);
        }
    };


    /**
     * Returns the saved row id, or null when nothing was saved. A new note with blank content and
     * blank title is skipped, so opening and leaving an empty screen creates no row.
     */
    private Integer saveToFile(boolean isChangeModifyTime) {
        String title = titleBar.getLeftTitleText();
        String content = getEditTextContent();
        Integer id = null;
        if (!(curNoteItemModel == null && content.trim().isEmpty() && title.trim().isEmpty())) {
            File pathfile = new File(PathUtils.EASYNOTE_TEXT_NOTE_PATH);
            if (!pathfile.exists()) pathfile.mkdirs();
            // The title goes through WordUtils.checkTitle together with the content before it is
            // stored in either branch.
            title = WordUtils.checkTitle(title, content);
            // Insert branch: a timestamped .dat path is built, any file of the same name is
            // deleted, and a type-1 model with tag and location is written to that file and
            // inserted.
            if (curNoteItemModel == null || curNoteItemModel.getId() == null) {
                String fileName = "easynote" + DateUtils.getDate();
                String filePath = PathUtils.EASYNOTE_TEXT_NOTE_PATH + fileName + ".dat";
                LogUtils.i("NoteTextActivity", "title:" + filePath);
                /**
                 * 删除同名的旧文件
                 */
                PathUtils.deleteFile(filePath);
                NoteItemModel noteItemModel = new NoteItemModel();
                noteItemModel.setTitle(title);
                noteItemModel.setTextContent(content);
                noteItemModel.setTime(DateUtils.getHMS(0));
                noteItemModel.setDate(DateUtils.getYMD(0));
                noteItemModel.setNoteType(1);
                noteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                noteItemModel.setFileName(filePath);
                if (tagSelectView.getTagModel() != null)
                    noteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                noteItemModel = NoteLocationManager.getInstance(NoteTextActivity.this).setNoteItemModelLocation(noteItemModel);
                PathUtils.saveTextNoteToSdCard(noteItemModel, content);


                long count = NoteApplication.getmInstance().getDbService().insert(noteItemModel.getDbData());
                // On insert failure (-1), the model's id stays null, so the next save takes this
                // insert branch again with a new file.
                if (count != -1) {
                    noteItemModel.setId((int) count);
                }

                curNoteItemModel = noteItemModel;
                id = (int) count;
                isChanged = true;
            } else {
                // Update branch: the file path is kept; when the title has changed, the old file
                // is deleted before the rewrite at the same path.
                String filePath = curNoteItemModel.getFileName();
                String oldTitle = curNoteItemModel.getTitle();

                boolean changeFile = false;
                if (!oldTitle.equals(title)) {
                    changeFile = true;
                }

                if (changeFile) {
                    PathUtils.deleteFile(filePath);
                }
                curNoteItemModel.setTitle(title);
                curNoteItemModel.setTextContent(content);
                curNoteItemModel.setNoteType(1);
                // Only callers passing true bump the modify time: autosave and the save button do,
                // while tag changes and shares do not.
                if (isChangeModifyTime)
                    curNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                curNoteItemModel.setFileName(filePath);
                if (tagSelectView.getTagModel() != null)
                    curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                curNoteItemModel = NoteLocationManager.getInstance(NoteTextActivity.this).setNoteItemModelLocation(curNoteItemModel);
                PathUtils.saveTextNoteToSdCard(curNoteItemModel, content);

                NoteApplication.getmInstance().getDbService().updateById(curNoteItemModel.getDbData(), curNoteItemModel.getId());
                id = curNoteItemModel.getId();
                isChanged = true;
            }
            // Flags the saved id as changed through NoteDBTools after either branch.
            NoteDBTools.getInstance().setTaskNoteChanged(id);
        }
        return id;
    }

    @Override
    public void notifyByThemeChanged() {
        super.notifyByThemeChanged();


    }

    /**
     * 检测数据是否有改变，且是否存在文件名、内容等因素
     */

    private void checkNote() {
        if (isAutoSavePending) {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
        if (curNoteItemModel != null && curNoteItemModel.getId() != null) {
            String title = curNoteItemModel.getTitle();
            String content = curNoteItemModel.getTextContent();
            if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty())) {
                NoteDBTools.getInstance().setTaskNoteDelete(curNoteItemModel.getId());
            } else {
                if (isChanged) {
                    Toast.makeText(NoteApplication.getContext(), getResources().getString(R.string.already_save), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Live editor text, used for saving, undo snapshots, word count, search and the share picture.
     */
    public String getEditTextContent() {
        return textNoteEditText.getText().toString();
    }
}
