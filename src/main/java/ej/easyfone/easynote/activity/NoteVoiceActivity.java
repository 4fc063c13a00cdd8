/*
 * Runs one screen that records a new voice note or plays back a saved one, using the shared
 * RecordService and MediaService singletons. onCreate calls initView, which builds the title bar,
 * record controls, playback controls and tag picker, and then getIntentData, which decides the
 * mode: an Integer note id in the extras loads that note and switches to playback, otherwise a new
 * recording is set up or started. RecordService callbacks drive the recording UI, and onRecordStop
 * saves the note and switches the same screen into playback. MediaService progress callbacks go
 * through a main-looper Handler to update the seek bar and the remaining-time text.
 */
package ej.easyfone.easynote.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.Utils.ShortcutUtils;
import ej.easyfone.easynote.common.RejectFirstClickListener;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.listener.PhoneListener;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.PropertyNotePopup;
import ej.easyfone.easynote.popup.ShareCall;
import ej.easyfone.easynote.popup.SharePopup;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.service.MediaService;
import ej.easyfone.easynote.service.NoteLocationManager;
import ej.easyfone.easynote.service.RecordService;
import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyfone.easynote.voiceline.VoiceRandomLine;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.Serializable;

/**
 * Registers itself as a RecordService listener in initView and as the seek bar listener in
 * initPlayProgressLayout; both record listener and progress listener are removed again in
 * onDestroy.
 */
public class NoteVoiceActivity extends BaseCheckFingerPrintActivity implements RecordService.RecordListener,SeekBar.OnSeekBarChangeListener {
    public static final String PLAY_NOTE_BY_ID = "play_note_by_id";
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPDATE_PLAY_OVER = 2;
    public static final String IS_NOTIFY = "is_form_notify";
    /**
     * Path of the audio file this screen records to or plays; set when a recording starts, when a
     * running recording is rejoined, or from a loaded note, and compared in onRecordStop to decide
     * whether to save.
     */
    private String saveFilePath = null;
    /**
     * Both services come from static getters, so they are shared with any other screen using them
     * and can outlive this activity; a recording can still be running when a new instance of this
     * screen is created.
     */
    private RecordService recordService = RecordService.getRecordService();
    private MediaService mediaService = MediaService.getMediaService();
    private TextView showTimeText;
    private VoiceRandomLine voiceRectView;
    private TagSelectView tagSelectView;
    /**
     * Set when the rename button is pressed or a new recording is saved; on exit by back key or
     * title exit button it makes NoteDBTools mark the note as changed.
     */
    private boolean isVoiceNoteChanged = false;
    private CommonTitleBar titleBar;
    private TagSelectPopup tagSelectPopup;
    private PropertyNotePopup propertyNotePopup;

    private Bitmap backgroundBp;

    private HintPopup isRecordEnablePopup;

    private SharePopup sharePopup;
    /**
     * The note being shown: loaded from the database by id, or returned by saveVoiceNote after a
     * recording stops; null while a new recording is in progress.
     */
    private NoteItemModel playRecordNoteItemModel;

    private PhoneListener phoneListener;

    /**
     * Pauses playback when a call starts ringing; onCallOver is empty, so playback stays paused
     * after the call.
     */
    private PhoneListener.PhoneStateListener listener = new PhoneListener.PhoneStateListener() {
        @Override
        public void onCallRinging() {
            if (MediaService.getMediaService().getPlayState()) {
                MediaService.getMediaService().playPause();
            }
        }

        @Override
        public void onCallOver() {

        }
    };

    /**
     * Receives MediaService progress and completion messages on the main looper, so the seek bar
     * and time text are only touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SeekBar playProgress = (SeekBar)findViewById(R.id.paper_two);
            if (msg.what == UPDATE_PROGRESS){
                // arg1 is the current position and arg2 the total, so the text shows the time
                // left; for example 30000 of 90000 passes 60000 to timeMinSecond.
                showTimeText.setText(DateUtils.timeMinSecond(msg.arg2 - msg.arg1));
                // The bar is only moved while the position is below the total, so a final tick
                // equal to the total leaves the bar where it was.
                if(msg.arg1 < msg.arg2) {
                    playProgress.setProgress(msg.arg1);
                }

            }else if (msg.what == UPDATE_PLAY_OVER) {
                // Re-prepares the same file so the next play press starts from the beginning, then
                // resets the bar; the full duration is shown again only when a note is loaded.
                mediaService.preparePath(saveFilePath);
                playProgress.setProgress(0);
                if (playRecordNoteItemModel != null) {
                    showTimeText.setText(DateUtils.timeMinSecond(mediaService.getDuration()));
                }
            }
        }
    };

    // Saves the edited title and tag of the voice note to the database
    private Runnable updateDatabase = new Runnable() {
        @Override
        public void run() {
            if (isVoiceNoteChanged) {
                String modifyTitle = titleBar.getLeftTitleText();
                // A blank or whitespace-only title is never written, and nothing is saved while no
                // note has been loaded or saved.
                if (!modifyTitle.trim().isEmpty() && playRecordNoteItemModel != null) {
                    playRecordNoteItemModel.setTitle(modifyTitle);
                    playRecordNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
                    if (tagSelectView.getTagModel() != null) {
                        playRecordNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                    }
                    NoteApplication.getmInstance().getDbService().updateById(
                            playRecordNoteItemModel.getDbData(), playRecordNoteItemModel.getId());
                    Log.i("NoteVoiceActivity", "noteId:" + playRecordNoteItemModel.getId());
                }
            }
        }
    };

    /**
     * Holds a clone of the loaded note taken before any edit; it is cleared in onDestroy.
     */
    private NoteItemModel backupModel;

    private void initTextMenuPopup() {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks recording permission only when no recording is running and returns whether recording
     * may start; an active recording always yields true.
     */
    private boolean checkRecordPermission() {
        if (!recordService.isRecording()) {
            int state = RecordService.isRecordEnable(this);
            LogUtils.i("NoteVoiceActivity", "onResume check Record:" + state);
            // For state 1 the hint popup is built once, reused on later presses, and recording is
            // refused by returning false.
            if (state == 1) {
                if (isRecordEnablePopup == null) {
                    isRecordEnablePopup = new HintPopup(this);
                    isRecordEnablePopup.setHintTitle(getResources().getString(R.string.get_background));
                    isRecordEnablePopup.setHintText(getResources().getString(R.string.no_files));
                    isRecordEnablePopup.setRightClickListener(getResources().getString(R.string.no_record_permission), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoteUtils.openAppDetailPermission(NoteVoiceActivity.this);
                            isRecordEnablePopup.dismissDialog();
                        }
                    });
                    isRecordEnablePopup.setLeftClickListener(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isRecordEnablePopup.dismissDialog();
                        }
                    });
                }
                isRecordEnablePopup.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
                return false;
            } else if (state == 2) {
                // State 2 shows a toast but still falls through to return true, so recording is
                // allowed to start.
                Toast.makeText(this, getResources().getString(R.string.project_id), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When launched from a shortcut, NoteApplication.exit() runs before this activity is added
        // to the application's list, so that call does not include this screen.
        if (ShortcutUtils.getIsFormShortCut(getIntent())) {
            NoteApplication.getmInstance().exit();
        }
        ((NoteApplication)getApplication()).addActivity(this);
        // The layout must be set before the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_voice_old);
        // The phone listener is started before any playback can begin, so a ringing call can pause
        // audio from the start.
        phoneListener = new PhoneListener(this);
        phoneListener.begin(listener);
        voiceRectView = (VoiceRandomLine) findViewById(R.id.transition_scene_layoutid_cache);
        // initView must run before getIntentData, since getIntentData writes into titleBar,
        // tagSelectView and tagSelectPopup, which initView creates.
        initView();
        // A false result means no note id was passed, so the screen works as a new recording
        // screen.
        boolean isOK = getIntentData();
        if (!isOK) {
            titleBar.setLeftTitleText("Record " + DateUtils.getDMY(0) + " " + DateUtils.getHMS(0));
            // Rejoins a recording already running in the shared service: it takes over its file
            // path and shows the pause/stop controls with the icon matching the current paused
            // state.
            if (recordService.isRecording()) {
                LogUtils.i("RecordActivity", "onRecordStart:" + saveFilePath);
                if (recordService.getFilePath() != null) {
                    saveFilePath = recordService.getFilePath();
                    findViewById(R.id.outside_new_note).setVisibility(View.VISIBLE);
                    findViewById(R.id.transition_transform).setVisibility(View.INVISIBLE);
                    if (recordService.isRecordingPause()) {
                        ((ImageView)(findViewById(com.facebook.ads.R.id.control))).setImageResource(R.mipmap.record_play);
                    } else {
                        ((ImageView)(findViewById(com.facebook.ads.R.id.control))).setImageResource(R.mipmap.record_pause);
                    }
                    voiceRectView.setVisibility(View.VISIBLE);
                    showTimeText.setText(DateUtils.timeMinSecond(recordService.getRecordTime()));
                }
            } else {
                // A recording starts on its own only when isRecordEnable returns 3; any other
                // value leaves the screen waiting for the record button.
                if (RecordService.isRecordEnable(this) == 3) {
                    // The file name is "easynote" plus DateUtils.getDate(), placed under
                    // PathUtils.EASYNOTE_VOICE_NOTE_PATH with an ".amr" extension.
                    saveFilePath = "easynote"+ DateUtils.getDate();
                    saveFilePath  = PathUtils.EASYNOTE_VOICE_NOTE_PATH + saveFilePath + ".amr";
                    recordService.startRecord(saveFilePath);
                    Log.i("NoteVoiceActivity", "准备录音到路径：" + saveFilePath);
                }
            }
        }
    }

    private void initBottomBar(){
        CommonBottomView bottomBar = (CommonBottomView)findViewById(R.id.bottom_bar);

        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setRightBtnIcon(R.mipmap.share_icon);
        bottomBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup is created once on the first press; its callback reads
                // playRecordNoteItemModel at share time, so a note saved later is still the one
                // shared.
                if (sharePopup == null) {
                    sharePopup = new SharePopup(NoteVoiceActivity.this);
                    sharePopup.hideOther();
                    sharePopup.hideSendTo();
                    sharePopup.shareAudioTo(new ShareCall() {
                        @Override
                        public void shareTo(ShareAppInfo info) {
                            if (playRecordNoteItemModel != null) {
                                File file = new File(playRecordNoteItemModel.getFileName());
                                NoteUtils.shareFileToApp(NoteVoiceActivity.this, file, info, 2);
                                logAction("share to:" +info.getAppName());
                            }
                        }
                    });
                }
                sharePopup.showDialogAtBottom(R.style.add_note_popup);
            }
        });

        bottomBar.setLeftBtnIcon(R.mipmap.edit_icon_voice);
        bottomBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The changed flag is set even when no note is loaded yet; the rename popup
                    // opens only for a loaded note.
                    isVoiceNoteChanged = true;
                    if (playRecordNoteItemModel != null) {
                        initRenamePopupShow(titleBar, playRecordNoteItemModel.getId());
                    }
            }
        });
    }

    private void initTitleBar(){
        titleBar = (CommonTitleBar) findViewById(com.facebook.ads.R.id.time_current);
        titleBar.setLeftTitleTextMode(this);
        titleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the back key in onKeyDown; both must stay in step.
                if (isVoiceNoteChanged && playRecordNoteItemModel != null) {
                    NoteDBTools.getInstance().setTaskNoteChanged(playRecordNoteItemModel.getId());
                }
                setMainActivity();
                finish(null, 10004);
            }
        });

//        Set right margin for tag area
        titleBar.setTagAreaMarginRight();

        titleBar.setTitleRightBtnListener(R.mipmap.note_file_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyNotePopup == null) {
                    propertyNotePopup = new PropertyNotePopup(NoteVoiceActivity.this);
                }
                if (playRecordNoteItemModel != null) {
                    propertyNotePopup.setData(playRecordNoteItemModel);
                    propertyNotePopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
                }
            }
        });
        // Default title for a new recording; getIntentData and initPlayRecordView replace it with
        // the stored title when a note is shown.
        titleBar.setLeftTitleText("Record " + DateUtils.getDMY(0) + " " + DateUtils.getHMS(0));
    }

    private void initPauseStopLayout(){
        LinearLayout pauseStopLayout = (LinearLayout)findViewById(R.id.outside_new_note);
        // The pause/stop row starts hidden and is shown by onRecordStart or when a running
        // recording is rejoined.
        pauseStopLayout.setVisibility(View.GONE);
        ImageView continue_pause = (ImageView) findViewById(com.facebook.ads.R.id.control);
        continue_pause.setOnClickListener(new RejectFirstClickListener(500) {
            @Override
            protected void rejectFirstClick(View v) {
                recordService.pauseContinueRecord();
            }
        });
        ImageView stop = (ImageView) findViewById(R.id.snackbar_text);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the service to stop; the note is saved in onRecordStop when the
                // service reports the stop.
                recordService.stopRecord(true);
            }
        });
    }

    private boolean getIntentData() {
        // Opening from a notification sets the inherited flag that skips the fingerprint check.
        if (getIntent() != null && getIntent().getBooleanExtra(IS_NOTIFY, false)) {
            isUpdateAndNoNeedCheckFingerprint = true;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(PLAY_NOTE_BY_ID);
            if (serializable != null) {
                // Only an Integer id is handled; a value of another type falls through to return
                // false, and the screen is treated as a new recording.
                if (serializable instanceof Integer) {
                    Integer data = (Integer) serializable;

                    playRecordNoteItemModel = NoteApplication.getmInstance().getDbService().findById(data);
                    // An unknown id finishes the screen and returns true so onCreate does not
                    // start a new recording.
                    if(playRecordNoteItemModel == null){
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                        finish(null, 10004);
                        return true;
                    }
                    // Cloned before the title, tag or record time are changed, so the copy keeps
                    // the values as loaded.
                    backupModel = (NoteItemModel) playRecordNoteItemModel.clone();
                    Log.i("NoteVoiceActivity", "该ID包含的信息：" + playRecordNoteItemModel.toString());
                    try {
                        saveFilePath = playRecordNoteItemModel.getFileName();
                        titleBar.setLeftTitleText(playRecordNoteItemModel.getTitle());
                        initPlayRecordView();
                        // The file must be prepared before getDuration is read to fill in the
                        // note's record time.
                        mediaService.preparePath(saveFilePath);
                        playRecordNoteItemModel.setRecordTime(DateUtils.timeMinSecond(mediaService.getDuration()));
                        TagModel.initNoteTag(playRecordNoteItemModel, tagSelectView, tagSelectPopup);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while setting up playback finishes the screen with code
                        // 10003 and still returns true, so no recording is started.
                        finish(null, 10003);
                        return true;
                    }
                }
            } else {
                Log.i("NoteVoiceActivity", "no data");
                // The location check runs only when extras exist without a note id; with no extras
                // at all it is skipped.
                NoteLocationManager.checkLocationAndGps(this);
            }
        }
        return false;
    }

    private void initView() {
        // Registered on the shared service so this screen gets start, time, pause, stop and
        // amplitude callbacks, including for a recording started earlier.
        recordService.addRecordListener(this);

        LinearLayout picBackgroundRoot = (LinearLayout) findViewById(R.id.background_root);
        String backgroundPath = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        backgroundBp = NoteUtils.readEasyNoteBackgroundFile(this, backgroundPath);
        if(backgroundBp != null) {
            // The global layout listener is never removed, so showBackground runs on every layout
            // pass of the root.
            picBackgroundRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showBackground(picBackgroundRoot, backgroundBp);
                }
            });
        }
        initTitleBar();
        initPauseStopLayout();
        ImageView recordBtn = (ImageView) findViewById(R.id.transition_transform);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new time-based file path, so a second recording never reuses
                // the previous file name.
                boolean isRecordEnable = checkRecordPermission();
                if (isRecordEnable) {
                    if (!NoteUtils.isNotificationEnabled(NoteApplication.getContext())) {
                        Toast.makeText(NoteApplication.getContext(), NoteApplication.getContext().getResources().getString(R.string.new_note_title), Toast.LENGTH_SHORT).show();
                    }
                    saveFilePath = "easynote"+DateUtils.getDate();
                    saveFilePath  = PathUtils.EASYNOTE_VOICE_NOTE_PATH + saveFilePath + ".amr";
                    recordService.startRecord(saveFilePath);
                    Log.i("NoteVoiceActivity", "准备录音到路径：" + saveFilePath);
                }
            }
        });

        initPlayProgressLayout();

        // The tag view's click handler refers to tagSelectPopup, which is created just below; this
        // works because the handler only runs on a later click.
        tagSelectView = new TagSelectView(this);
        titleBar.addTagArea(tagSelectView);
        tagSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagSelectPopup.showDialog(tagSelectPopup.getShowX(v, NoteVoiceActivity.this),
                        tagSelectPopup.getShowY(NoteVoiceActivity.this), R.style.Widget_Support_CoordinatorLayout);
            }
        });
        tagSelectPopup = new TagSelectPopup(this);
        tagSelectPopup.setData(TagModel.getTagList(this));
        tagSelectPopup.setListener(new TagSelectPopup.TagSelectListener() {
            @Override
            public void setTag(TagModel model) {
                // With a loaded note the chosen tag is written to the database at once; for a new
                // recording the tag stays on tagSelectView and is read when saveVoiceNote stores
                // the note.
                if (model != null) {
                    Log.i("TagPopup", "tag:" + model.toString());
                    tagSelectPopup.dismissDialog();
                    tagSelectView.setTagModel(model);
                    if (playRecordNoteItemModel != null) {
                        if (tagSelectView.getTagModel() != null) {
                            playRecordNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
                        }
                        NoteApplication.getmInstance().getDbService().updateById(
                                playRecordNoteItemModel.getDbData(), playRecordNoteItemModel.getId());
                    }
                }
            }
        });
    }

    private void initPlayProgressLayout(){
        // Sets up the remaining-time text, the seek bar and the play/pause button, and subscribes
        // to MediaService progress.
        showTimeText = (TextView) findViewById(R.id.parallax);
        SeekBar playProgress = (SeekBar)findViewById(R.id.paper_two);
        playProgress.setProgress(0);
        playProgress.setOnSeekBarChangeListener(this);
        ImageView playPauseRecord = (ImageView)findViewById(R.id.pull_icon_layout);
        if (playRecordNoteItemModel != null) {
            showTimeText.setText(playRecordNoteItemModel.getRecordTime());
        }
        playPauseRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is only requested once a file path exists; before any recording or
                // loaded note the press is just logged.
                if (saveFilePath != null) {
                    mediaService.playPause();
                } else {
                    Log.i("NoteVoiceActivity", "play error");
                }
            }
        });
        mediaService.addProgressListener(currentProgressListener);
    }

    private  MediaService.CurrentProgressListener currentProgressListener = new MediaService.CurrentProgressListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    int maxPen = mediaPlayer.getDuration();
                    SeekBar playProgress = (SeekBar)findViewById(R.id.paper_two);
                    playProgress.setMax(maxPen);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            ((ImageView)findViewById(R.id.pull_icon_layout)).setImageResource(R.mipmap.paly_record_play);
        }

        @Override
        public void getProgress(String path, int p, int max) {
            Message m = new Message();
            m.what = UPDATE_PROGRESS;
            m.arg1 = p;
            m.arg2 = max;
            mHandler.sendMessage(m);
        }

        @Override
        public void getPlayPauseState(String path, boolean state) {
            if (state){
                ((ImageView)findViewById(R.id.pull_icon_layout)).setImageResource(R.mipmap.paly_record_pause);
            }else {
                ((ImageView)findViewById(R.id.pull_icon_layout)).setImageResource(R.mipmap.paly_record_play);
            }
        }

        @Override
        public void onPlayComplete() {
            Message m = new Message();
            m.what = UPDATE_PLAY_OVER;
            mHandler.sendMessage(m);
        }
    };

    @Override
    protected void onDestroy() {
        ((NoteApplication)getApplication()).removeActivity(this);
        super.onDestroy();
        phoneListener.unregisterListener();
        listener = null;
        phoneListener = null;
        mediaService.onRelease();
        mediaService.removeProgressListener(currentProgressListener);
        recordService.removeRecordListener(this);

        if (backgroundBp != null) {
            backgroundBp.recycle();
            backgroundBp = null;
        }
        if (backupModel != null) {
            backupModel = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVoiceNoteChanged && playRecordNoteItemModel != null) {
                NoteDBTools.getInstance().setTaskNoteChanged(playRecordNoteItemModel.getId());
            }
            setMainActivity();
            finish(null, 10004);
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    public void notifyByThemeChanged() {
        super.notifyByThemeChanged();
    }

    @Override
    public void onRecordStart() {
        LogUtils.i("RecordActivity", "onRecordStart:" + saveFilePath);
        if (recordService.getFilePath() != null) {
            findViewById(R.id.outside_new_note).setVisibility(View.VISIBLE);
            findViewById(R.id.transition_transform).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRecordTime(String timeString) {
        showTimeText.setText(timeString);
    }

    @Override
    public void onRecordPause() {
        LogUtils.i("RecordActivity", "onRecordPause:" + saveFilePath);
        if (recordService.isRecordingPause()) {
            ((ImageView)(findViewById(com.facebook.ads.R.id.control))).setImageResource(R.mipmap.record_play);
            voiceRectView.pauseAnimation();
        } else {
            ((ImageView)(findViewById(com.facebook.ads.R.id.control))).setImageResource(R.mipmap.record_pause);
            voiceRectView.resumeAnimation();
        }
    }

    @Override
    public void onRecordStop() {
        LogUtils.i("RecordActivity", "onRecordStop:" + saveFilePath);
        // Only a stop for the file this screen recorded or rejoined is saved; a stop for a
        // different path, or with no path set, is ignored.
        if (saveFilePath != null && saveFilePath.equals(recordService.getFilePath())) {
            playRecordNoteItemModel = recordService.saveVoiceNote(this,  NoteApplication.getmInstance().getDbService(), tagSelectView, titleBar.getLeftTitleText());
            isVoiceNoteChanged = true;

            initPlayRecordView();
        }
    }

    @Override
    public void onRecordError() {
        LogUtils.i("RecordActivity", "onRecordError:" + saveFilePath);
    }

    @Override
    public void onRecordAmplitude(final int amplitude) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                voiceRectView.setVolume(amplitude);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser){
            mediaService.seekTo(progress);
            showTimeText.setText(DateUtils.timeMinSecond(mediaService.getDuration()-mediaService.getCurDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Switches the layout from recording to playback: hides the record controls and waveform,
     * shows the total time, seek bar and play button, sets up the bottom bar and prepares the
     * file; runs from getIntentData and from onRecordStop.
     */
    private void initPlayRecordView() {
        findViewById(R.id.outside_new_note).setVisibility(View.GONE);
        findViewById(R.id.transition_transform).setVisibility(View.INVISIBLE);
        voiceRectView.setVisibility(View.INVISIBLE);
        TextView totalTime = (TextView)findViewById(R.id.title_left_btn);
        totalTime.setText(playRecordNoteItemModel.getRecordTime());
        totalTime.setVisibility(View.VISIBLE);
        findViewById(R.id.paper_two).setVisibility(View.VISIBLE);
        findViewById(R.id.pull_icon_layout).setVisibility(View.VISIBLE);
        titleBar.setLeftTitleText(playRecordNoteItemModel.getTitle());
        initBottomBar();
        if (playRecordNoteItemModel != null) {
            showTimeText.setText(playRecordNoteItemModel.getRecordTime());
        }
        mediaService.preparePath(saveFilePath);
    }
}
