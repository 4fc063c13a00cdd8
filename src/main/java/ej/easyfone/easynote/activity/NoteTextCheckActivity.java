/*
 * Shows one text note read-only, loaded either from the database by an integer id passed under
 * CHECK_NOTE_BY_ID or from a plain-text VIEW or SEND intent. It offers copy, share, save-as-image,
 * tagging, font size, rename and web search through popups built on first use. onCreate runs
 * initView first because both loaders write into textNoteEditText, titleBar and the tag views that
 * initView assigns. If neither loader reports success the activity finishes with result code
 * 10012. curNoteItemModel is shared state that several actions check for null, because notes
 * loaded from intent text never set it.
 */
package ej.easyfone.easynote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import ej.easyfone.easynote.Utils.WordUtils;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.popup.ChangeNoteTextSizePopup;
import ej.easyfone.easynote.popup.PropertyNotePopup;
import ej.easyfone.easynote.popup.ShareCall;
import ej.easyfone.easynote.popup.SharePopup;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.popup.TextNoteMenuPopup;
import ej.easyfone.easynote.popup.TextTouchPopup;
import ej.easyfone.easynote.view.BackgroundLinearLayout;
import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyfone.easynote.view.TextNoteEditText;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.Serializable;

/**
 * Builds on the fingerprint-checking base activity and sets its isUpdateAndNoNeedCheckFingerprint
 * flag when the text comes from an intent.
 */
public class NoteTextCheckActivity extends BaseCheckFingerPrintActivity {
    /**
     * Bound to the main looper, so the delayed finish posted by hideDelay runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NoteItemModel curNoteItemModel;
    private CommonTitleBar titleBar;
    private CommonBottomView commonBottomView;
    private TextTouchPopup textTouchPopup;
    private TagSelectView tagSelectView;
    private TagSelectPopup tagSelectPopup;
    /**
     * Text received through an intent. The edit button listener reads this field when it is
     * clicked, not when it is created, so it sees whatever value the field holds at that moment.
     */
    private String content = null;
    private PropertyNotePopup propertyNotePopup;
    private TextNoteEditText textNoteEditText;
    private TextNoteMenuPopup textNoteMenuPopup;
    private ChangeNoteTextSizePopup changeNoteTextSizePopup;
    private SharePopup sharePopup;
    /**
     * Decoded once in initView and recycled in onDestroy.
     */
    private Bitmap backgroundBp;
    public static final String CHECK_NOTE_BY_ID = "check_note_by_id";

    /**
     * Creates the popup only once. Both a tap on the blank area and a tap on the text call this
     * before showing it, so its listeners are registered a single time.
     */
    private void initTextTouchPopup() {
        if (textTouchPopup == null) {
            textTouchPopup = new TextTouchPopup(this);
            textTouchPopup.setShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed and the keyboard hidden before the bottom share sheet
                    // opens.
                    textTouchPopup.dismissDialog();
                    WordUtils.hideKeyboard(NoteTextCheckActivity.this, textNoteEditText);
                    initSharePopup();
                    sharePopup.showDialogAtBottom(R.style.add_note_popup);
                }
            });
            textTouchPopup.setCopyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textTouchPopup.dismissDialog();
                    WordUtils.copyClip(NoteTextCheckActivity.this, getEditTextContent());
                }
            });
            textTouchPopup.setSavePicClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textTouchPopup.dismissDialog();
                    // The picture directory must exist before the PNG is written into it.
                    NoteUtils.checkPathExist(PathUtils.EASYNOTE_PICTURE_NOTE_PATH);
                    // The file name is the picture path, then "easynote", then the current date
                    // string, then ".png".
                    String savePath = PathUtils.EASYNOTE_PICTURE_NOTE_PATH + "easynote" + DateUtils.getDate() + ".png";
                    // The media scanner broadcast and the toast happen only when saveShareBmp
                    // reports success.
                    if (ImageUtil.saveShareBmp(savePath, getTextNotePicture())) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.recording_click), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the overflow menu once. Its word-count slot is relabelled and used for web search,
     * and its font-size slot is used for text size.
     */
    private void initTextMenuPopup() {
        if (textNoteMenuPopup == null) {
            textNoteMenuPopup = new TextNoteMenuPopup(this);
            textNoteMenuPopup.hideGiveUp();
            textNoteMenuPopup.setWordCounSearchText(getResources().getString(R.string.rename));
            textNoteMenuPopup.setWordCounSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = getEditTextContent();
                    // A backwards selection can give a start greater than the end. With start 9
                    // and end 4, min and max produce substring(4, 9). When nothing is selected,
                    // WordUtils.getSearchWord picks the term from the whole text.
                    int start = textNoteEditText.getSelectionStart();
                    int end = textNoteEditText.getSelectionEnd();
                    if (start != end) {
                        WordUtils.searchByWeb(NoteTextCheckActivity.this, data.substring(Math.min(start, end), Math.max(start, end)));
                    } else {
                        WordUtils.searchByWeb(NoteTextCheckActivity.this, WordUtils.getSearchWord(data));
                    }
                }
            });
            textNoteMenuPopup.setRenameListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // Notes that did not come from the database have no id, so -1 is passed to the
                    // rename popup.
                    if (curNoteItemModel != null && curNoteItemModel.getId() != null) {
                        initRenamePopupShow(titleBar, curNoteItemModel.getId());
                    } else {
                        initRenamePopupShow(titleBar, -1);
                    }
                }
            });
            textNoteMenuPopup.setSaveAsFontSizeText(getResources().getString(R.string.tag));
            textNoteMenuPopup.setSaveAsFontSizeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    // The size popup is created on first use. Its listener saves the chosen size
                    // through the database service before applying it to the text view, so the
                    // choice is kept beyond this screen.
                    if (changeNoteTextSizePopup == null) {
                        changeNoteTextSizePopup = new ChangeNoteTextSizePopup(NoteTextCheckActivity.this);
                        changeNoteTextSizePopup.setSizeChangeListener(new ChangeNoteTextSizePopup.SizeChangeListener() {
                            @Override
                            public void onSizeChange(String data) {
                                NoteApplication.getmInstance().getDbService().updateFontSize(data);
                                textNoteEditText.setFontSize(data);
                            }
                        });
                    }
                    changeNoteTextSizePopup.showDialog(commonBottomView);
                }
            });
            textNoteMenuPopup.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNoteMenuPopup.dismissDialog();
                    WordUtils.hideKeyboard(NoteTextCheckActivity.this, textNoteEditText);
                    initSharePopup();
                    sharePopup.showDialogAtBottom(R.style.add_note_popup);
                }
            });
        }
    }

    /**
     * Wires the three share channels: the note text, the note file, and a rendered image.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.shareTextTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    // Text sharing does nothing for notes that came from intent text, because they
                    // have no model.
                    if (curNoteItemModel != null) {
                        NoteUtils.shareContentsToApp(NoteTextCheckActivity.this, curNoteItemModel.getTextContent(), shareAppInfo);
                        logAction("share to:" + shareAppInfo.getAppName());
                    }
                }
            });
            sharePopup.sendFileTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    if (curNoteItemModel != null) {
                        // The note's file is copied to a fixed name under EASYNOTE_ROOT and the
                        // copy is shared with mode 1. Nothing is shared if the source file is
                        // missing.
                        File file = new File(curNoteItemModel.getFileName());
                        if (file.exists()) {
                            String sharePath = PathUtils.EASYNOTE_ROOT + "share_easynote_text.txt";
                            PathUtils.copyFile(curNoteItemModel.getFileName(), sharePath);
                            NoteUtils.shareFileToApp(NoteTextCheckActivity.this, new File(sharePath), shareAppInfo, 1);
                            logAction("share to:" + shareAppInfo.getAppName());
                        }
                    }
                }
            });
            sharePopup.sharePicTo(new ShareCall() {
                @Override
                public void shareTo(ShareAppInfo shareAppInfo) {
                    // Image sharing needs no model, so it also works for intent text. The bitmap
                    // is written to the fixed temp path and that same path is handed to the target
                    // app.
                    ImageUtil.saveShareBmp(PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", getTextNotePicture());
                    ImageUtil.sharePicToApp(NoteTextCheckActivity.this, PathUtils.EASYNOTE_SHARE_TEMP_PIC + ".png", shareAppInfo);
                    sharePopup.dismissDialog();
                    logAction("share to:" + shareAppInfo.getAppName());
                }
            });
        }
    }

    /**
     * Renders the title, a newline, then the body into a bitmap. It uses the text view's Paint, so
     * the current font size and colour carry over, together with the screen display metrics and
     * the day-mode background colour.
     */
    private Bitmap getTextNotePicture() {
        String shareStr = titleBar.getLeftTitleText();
        shareStr = shareStr + "\n" + getEditTextContent();
        return NoteUtils.createTextAsBitmap(this, shareStr, NoteUtils.getMobileDisplay(this),
                textNoteEditText.getPaint(), getResources().getColor(R.color.text_day_model_bg));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ((NoteApplication) getApplication()).addActivity(this);
        // initView must run before either loader, since both loaders dereference the views it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_text_old);
        initView();
        // The database id path is tried first. The intent-text path runs only when the id path
        // returns false, which includes a missing id and a note whose type is not 1.
        boolean isRead = getIntentDataAndInit();
        boolean isGetData = false;
        if (!isRead) {
            isGetData = getIntentTxtData();
        }
        // Reached when neither path produced content, such as an empty SEND text or a .txt file
        // over the size limit.
        if (!isGetData && !isRead) {
            finish(null, 10012);
        }
    }

    /**
     * Tapping empty space opens the same action popup as tapping the text.
     */
    private void initBlankClick() {
        findViewById(R.id.blank_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTextTouchPopup();
                textTouchPopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
            }
        });
    }

    /**
     * Returns true only when the id extra is an Integer, the note exists, its type is 1 and
     * loading throws nothing. A missing note or an exception finishes the activity with 10003
     * here, and false is still returned.
     */
    private boolean getIntentDataAndInit() {
        boolean result =false;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Serializable id = bundle.getSerializable(CHECK_NOTE_BY_ID);
            if (id != null) {
                if (id instanceof Integer) {
                    Log.i("NoteTextActivity", "传输ID进行编辑：" + id);
                    curNoteItemModel = NoteApplication.getmInstance().getDbService().findById((Integer) id);
                    if (curNoteItemModel == null) {
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                        finish(null, 10003);
                    } else {
                        Log.i("NoteTextActivity", "该ID包含的信息：" + curNoteItemModel.toString());
                        if (curNoteItemModel != null && curNoteItemModel.getNoteType() == 1) {
                            try {
                                // The search key carried by the launching intent is highlighted in
                                // note blue after the text is set.
                                String searchKey = WordUtils.getSearchWordByIntent(getIntent());
                                String content = curNoteItemModel.getTextContent();
                                File file = new File(curNoteItemModel.getFileName());
                                // The file's contents take precedence over the text stored in the
                                // database whenever the file exists.
                                if (file.exists()) {
                                    content = NoteUtils.getCurCharFormat(file);
                                }
                                // Links become clickable, while the cursor and text selection are
                                // turned off, keeping the view read-only.
                                textNoteEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                textNoteEditText.setText(content);
                                NoteUtils.setTextViewKeyWordLight(textNoteEditText, searchKey, getResources().getColor(R.color.note_blue));
                                titleBar.setLeftTitleText(curNoteItemModel.getTitle());
                                textNoteEditText.setCursorVisible(false);
                                textNoteEditText.setTextIsSelectable(false);
                                // Initialises the tag view and tag popup from the note's stored
                                // tag. Both were created in initView.
                                TagModel.initNoteTag(curNoteItemModel, tagSelectView, tagSelectPopup);
                                result = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish(null, 10003);
                            }
                        }
                    }
                }
            } else {
                Log.e("NoteTextActivity", "no data");
            }
        }
        return result;
    }

    /**
     * Accepts a text/plain ACTION_VIEW, read from a .txt file, or a text/plain ACTION_SEND, read
     * from EXTRA_TEXT. It returns true only if the resulting content is non-empty.
     */
    private boolean getIntentTxtData() {
        boolean result = false;
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String title = "";
        if (action != null && action.equals(Intent.ACTION_VIEW) && type != null && type.equals("text/plain")) {
            Uri uri = intent.getData();
            if (uri == null) {
                return result;
            }
            // A null path becomes "" so the File check below fails cleanly instead of throwing.
            String path = PathUtils.getFilePath_below19(this, uri);
            Log.i("NoteTextActivity", "path---" + path);
            if (path == null) path = "";
            File txt = new File(path);
            // && binds tighter than ||, so the screen finishes if the file is missing or ends in
            // neither ".txt" nor ".TXT". An existing "notes.md" therefore finishes, while "a.TXT"
            // passes.
            if (!txt.exists() || !path.endsWith(".txt") && !path.endsWith(".TXT")) {
                finish();
                return result;
            }
            // Files over 512000 bytes (500 KiB) are refused with a hint. Returning false then
            // makes onCreate finish with 10012.
            if (txt.length() > 512000) {
                Toast.makeText(this, getString(R.string.support_us_hint), Toast.LENGTH_SHORT).show();
                return result;
            }
            content = NoteUtils.getCurCharFormat(txt);
            title = NoteUtils.getCurTxtTitle(txt);
        }

        // Checked separately from the VIEW branch. A SEND intent replaces the content field with
        // the shared text, which may be null.
        if (action != null && action.equals(Intent.ACTION_SEND) && type != null && type.equals("text/plain")) {
            content = intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        // A title read from the file wins. Otherwise the text before the split index is used, so
        // an index of 5 takes the first five characters, and -1 takes the whole content.
        if (content != null && !TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(title)) {
                titleBar.setLeftTitleText(title);
            } else {
                int index = NoteUtils.getSplitCharIndex(content);
                if (index > -1) {
                    title = content.substring(0, index);
                } else {
                    title = content;
                }
                titleBar.setLeftTitleText(title);
            }
            textNoteEditText.setText(content);
            textNoteEditText.setCursorVisible(false);
            // This call overwrites the title chosen above, so the title that is shown comes from
            // WordUtils.checkTitle.
            titleBar.setLeftTitleText(WordUtils.checkTitle(null, content));
            // Replaces the edit listener set in initView. It forwards the raw content under
            // "open_note_by_path" because this note has no database id.
            commonBottomView.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NoteTextCheckActivity.this, NoteTextActivity.class);
                    intent.putExtra("open_note_by_path", content);
                    startActivityForResult(intent, 10003);
                    hideDelay();
                }
            });
            isUpdateAndNoNeedCheckFingerprint = true;
            result = true;
        }
        return result;
    }

    /**
     * Posts finish(null, 10012) 600 ms later on the main handler, after NoteTextActivity has
     * already been started for result.
     */
    private void hideDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(null, 10012);
            }
        }, 600);
    }

    private void initView() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rename_text);
        commonBottomView = new CommonBottomView(this);
        rootLayout.addView(commonBottomView);
        commonBottomView.setLeftBtnIcon(R.mipmap.edit_icon);
        commonBottomView.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is possible only for database notes. The note id is passed under
                // "edit_note_by_id".
                if (curNoteItemModel != null) {
                    Intent intent = new Intent(NoteTextCheckActivity.this, NoteTextActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("edit_note_by_id", curNoteItemModel.getId());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10003);
                    hideDelay();
                }
            }
        });
        commonBottomView.setRightBtnIcon(R.mipmap.note_check_more_menu);
        commonBottomView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTextMenuPopup();
                // Places the menu above the bottom bar near the right edge, 15 units from each
                // edge. With a height of 1920, a bar of 150 and a popup of 600, y is 1920 - 150 -
                // 600 - 15 = 1155. x is the screen width minus the popup width minus 15.
                int h = NoteUtils.getHeight(NoteTextCheckActivity.this)
                        - (int) getResources().getDimension(R.dimen.bottom_height)
                        - textNoteMenuPopup.getHeight() - 15;
                int width = textNoteMenuPopup.getWidth();
                textNoteMenuPopup.showDialog(NoteUtils.getWidth(NoteTextCheckActivity.this) - width - 15, h, R.style.Widget_Design_TextInputLayout);
            }
        });
        titleBar = (CommonTitleBar) findViewById(com.facebook.ads.R.id.time_current);
        titleBar.setLeftTitleTextMode(this);
        titleBar.setLeftTitleText("");
        titleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit button calls setMainActivity before finishing with 10003, unlike Back,
                // which finishes with 10012.
                setMainActivity();
                finish(null, 10003);
            }
        });
        titleBar.setTagAreaMarginRight();
        titleBar.setTitleRightBtnListener(R.mipmap.note_file_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The property popup is created once, but it is given curNoteItemModel on every
                // click. That value is null for intent text.
                if (propertyNotePopup == null) {
                    propertyNotePopup = new PropertyNotePopup(NoteTextCheckActivity.this);
                }
                propertyNotePopup.setData(curNoteItemModel);
                propertyNotePopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
            }
        });
        BackgroundLinearLayout linearRoot = (BackgroundLinearLayout) findViewById(R.id.rename_note_edittext);
        // When a background image exists, it is drawn from a global-layout listener. The listener
        // stays registered, so showBackground runs after every layout pass.
        String backgroundPath = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        backgroundBp = NoteUtils.readEasyNoteBackgroundFile(this, backgroundPath);
        if (backgroundBp != null) {
            linearRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showBackground(linearRoot, backgroundBp);
                }
            });
        }
        tagSelectView = new TagSelectView(this);
        titleBar.addTagArea(tagSelectView);
        // This listener uses tagSelectPopup, which is assigned a few lines later. That is fine
        // because the listener only runs on a click, after initView has finished.
        tagSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSelectPopup.showDialog(tagSelectPopup.getShowX(view, NoteTextCheckActivity.this),
                        tagSelectPopup.getShowY(NoteTextCheckActivity.this), R.style.Widget_Support_CoordinatorLayout);
            }
        });
        tagSelectPopup = new TagSelectPopup(this);
        tagSelectPopup.setData(TagModel.getTagList(this));
        tagSelectPopup.setListener(new TagSelectPopup.TagSelectListener() {
            @Override
            public void setTag(TagModel tag) {
                // A null tag is ignored. The chosen tag is always shown on the view, but it is
                // only written into the model and saved with updateById for database notes.
                if (tag != null) {
                    Log.i("TagPopup", "tag:" + tag.toString());
                    tagSelectPopup.dismissDialog();
                    tagSelectView.setTagModel(tag);
                    if (curNoteItemModel != null) {
                        if (tagSelectView.getTagModel() != null) {
                            curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                        }
                        NoteApplication.getmInstance().getDbService().updateById(curNoteItemModel.getDbData(), curNoteItemModel.getId());
                    }
                }
            }
        });
        textNoteEditText = (TextNoteEditText) findViewById(com.facebook.ads.R.id.none);
        WordUtils.setEditTextCLickKeyboard(this, textNoteEditText, false);
        textNoteEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTextTouchPopup();
                textTouchPopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
            }
        });
        initBlankClick();
        // The colour is stored as a decimal integer string, for example "-16777216", and parsed
        // into an ARGB int. Blank values are skipped, and a parse failure is caught, leaving the
        // layout's colour in place.
        String fontColorData = NoteApplication.getmInstance().getDbService().getFontColor();
        if (fontColorData != null) {
            try {
                if (!fontColorData.trim().isEmpty())
                    textNoteEditText.setTextColor(Integer.valueOf(fontColorData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text currently shown. Copy, search and image rendering all read from this.
     */
    public String getEditTextContent() {
        return textNoteEditText.getText().toString();
    }

    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        // The bitmap is recycled only after super.onDestroy, and only if initView decoded one.
        super.onDestroy();
        if (backgroundBp != null)
            backgroundBp.recycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with 10012, the same code as a failed load, and consumes the key event so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(null, 10012);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
