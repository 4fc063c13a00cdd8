/*
 * Shows the notes saved for a day picked on a sliding calendar and lets the user open, edit,
 * delete, rename or check off each one. onCreateView wires the calendar listener and loads today's
 * notes from the application's database service into noteLayout as NoteItemView rows. It also
 * registers the fragment with NoteDBTools so that onNoteChanged can rebuild changed rows, and
 * onDestroy unregisters it. Tapping a row opens an activity chosen by note type. A long press
 * shows one shared CommonPopup, and the edit, delete, rename and check-all handlers later read the
 * note id stored in it.
 */
package ej.easyfone.easynote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.R;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.activity.CheckListActivity;
import ej.easyfone.easynote.activity.EasyNoteActivity;
import ej.easyfone.easynote.activity.NoteTextActivity;
import ej.easyfone.easynote.activity.NoteTextCheckActivity;
import ej.easyfone.easynote.activity.NoteVoiceActivity;
import ej.easyfone.easynote.calender.CalenderListener;
import ej.easyfone.easynote.calender.DateModel;
import ej.easyfone.easynote.calender.SlideCalenderView;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.database.NoteListener;
import ej.easyfone.easynote.model.CheckListModel;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.popup.CommonPopup;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.RenamePopup;
import ej.easyfone.easynote.service.RecordService;
import ej.easyfone.easynote.view.NoteItemView;

import java.util.List;
import java.util.Locale;

public class CalenderFragment extends BaseFragment implements NoteListener{
    /**
     * Root of the inflated layout; showList looks up its two toggled children inside it on every
     * call.
     */
    private View view;

    /**
     * Source of the selected date and of the month and year read by getDateStr.
     */
    private SlideCalenderView calenderView;
    /**
     * Header text, filled from getDateStr at start and after each month slide.
     */
    private TextView dateText;

    /**
     * Holds one NoteItemView per note of the selected day. onNoteChanged and the delete handler
     * cast every child to NoteItemView, so only such rows may be added here.
     */
    private LinearLayout noteLayout;

    /**
     * Created lazily by initCommonPopup and reused for every long press; each press overwrites its
     * item id, which all its button handlers read.
     */
    private CommonPopup commonPopup;

    /**
     * Created on the first delete, then reused; its text and confirm listener are set again on
     * each use.
     */
    private HintPopup deletePopup;

    /**
     * Created once with a null rename listener and reused for every rename.
     */
    private RenamePopup renamePopup;

    /**
     * Built on the first tap of a voice note while recording is in progress, then reused.
     */
    private HintPopup recordingHintPopup;

    /**
     * Screen width in pixels, measured in onResume and passed to commonShowPopup; it stays 0 until
     * the first onResume.
     */
    private int w;
    /**
     * Screen height minus 40dp, measured in onResume and used as the popup's vertical bound.
     */
    private int h;

    /**
     * Main-thread handler used for the delayed date query; selectDate clears all of its pending
     * callbacks before posting a new one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Date whose notes are on screen: today from DateUtils.getYMD(0) at start, then replaced on
     * each selectDate. The delayed query reads this field when it runs, not when it was posted.
     */
    private String clickDate = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole fragment UI comes from this one layout; the views found below must exist in
        // it.
        view = inflater.inflate(R.layout.exo_simple_player_view, container, false);

        calenderView = view.findViewById(ej.easyjoy.easynote.R.id.calender_view_week);
        dateText = view.findViewById(ej.easyjoy.easynote.R.id.date_line);
        // Stretches the view with id rename to the screen height minus the title height. For
        // example, 1920 minus a 150 px title dimension gives a minimum of 1770 px.
        view.findViewById(ej.easyjoy.easynote.R.id.rename).setMinimumHeight(NoteUtils.getHeight(getActivity()) - (int)getResources().getDimension(ej.easyjoy.easynote.R.dimen.title_height));
        calenderView.setCalenderListener(new CalenderListener() {
            @Override
            public void selectDate(DateModel date) {
                super.selectDate(date);
                Log.e("CalendarActivity", "selectDate---------------->" + date);
                // Old rows go at once, so the list stays empty during the 200 ms wait below.
                noteLayout.removeAllViews();
                clickDate = date.getDateString();
                // Drops any query still pending from an earlier tap. If three dates are tapped
                // within 200 ms, only the last one is loaded.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows the empty state and adds no rows; otherwise
                        // rows are appended to the already cleared layout.
                        List<NoteItemModel> noteList = NoteApplication.getmInstance().getDbService().getNoteByDate(getActivity(), clickDate);
                        if (noteList == null || noteList.size() == 0) {
                            showList(false);
                        }else{
                            setNoteList(noteList);
                            showList(true);
                        }

                    }
                },200);

            }

            @Override
            public void slideCancelSelectDate(DateModel date) {
                super.slideCancelSelectDate(date);
                Log.e("CalendarActivity", "slideCancelSelectDate---------------->" + date);
            }

            @Override
            public void longSelectDate(DateModel date) {
                super.longSelectDate(date);
                Log.e("CalendarActivity", "longSelectDate---------------->" + date);
            }

            @Override
            public void slideChangeMonth(boolean slideResult) {
                super.slideChangeMonth(slideResult);
                Log.e("CalendarActivity", "slideChangeMonth---------------->" + slideResult);
                dateText.setText(getDateStr());
            }
        });

        noteLayout = view.findViewById(ej.easyjoy.easynote.R.id.new_step);

        // Initial load uses today's date and runs at once, without the delay used for later
        // selections.
        clickDate = DateUtils.getYMD(0);
        List<NoteItemModel> noteList = NoteApplication.getmInstance().getDbService().getNoteByDate(getActivity(), clickDate);
        setNoteList(noteList);
        if (noteList.size() == 0) {
            showList(false);
        } else {
            showList(true);
        }
        dateText.setText(getDateStr());

        // Registration is paired with removeNoteCallback in onDestroy; without that removal
        // NoteDBTools would keep calling into a destroyed fragment.
        NoteDBTools.getInstance().addNoteCallback(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoteDBTools.getInstance().removeNoteCallback(this);
        System.gc();
    }

    @Override
    public void onNoteChanged(Object noteId, int action) {
        if(noteId instanceof Integer) {
            for (int i = 0; i < noteLayout.getChildCount(); i++) {

                NoteItemView item = (NoteItemView) noteLayout.getChildAt(i);
                if (item.getNoteId() == ((Integer) noteId).intValue()) {
                    NoteItemModel model = NoteApplication.getmInstance().getDbService().findById(item.getNoteId());
                    item.initUI(model, i);
                }

            }
        }
    }

    /**
     * Appends one row per note and never clears the layout first, so callers must start from an
     * empty noteLayout. Each row's position comes from indexOf, the index of the first element
     * equal to that note.
     */
    private void setNoteList(List<NoteItemModel> noteList) {
        for (final NoteItemModel noteItem : noteList) {
            final NoteItemView item = new NoteItemView(getActivity());
            item.initUI(noteItem, noteList.indexOf(noteItem));
            noteLayout.addView(item);
            item.setItemClickListener(new NoteItemView.ItemClickListener() {
                @Override
                public void onClickItem(NoteItemModel noteItem, int listPosition) {
                    // Types 2, 1 and 3 open NoteVoiceActivity, NoteTextCheckActivity and
                    // CheckListActivity with request codes 10004, 10012 and 10009. Any other type
                    // does nothing. The casts require the host activity to be an EasyNoteActivity.
                    if (noteItem.getNoteType() == 2) {
                        //录音类型
                        if (RecordService.getRecordService().isRecording()) {

                            // While RecordService reports a recording, this hint replaces
                            // playback. Its right button opens NoteVoiceActivity with no note id.
                            if (recordingHintPopup == null) {

                                recordingHintPopup = new HintPopup(getActivity());

                                recordingHintPopup.setHintTitle(getActivity().getResources().getString(ej.easyjoy.easynote.R.string.get_background));
                                recordingHintPopup.setHintText(getActivity().getResources().getString(ej.easyjoy.easynote.R.string.rate_easynote_text));
                                recordingHintPopup.setRightClickListener(getResources().getString(ej.easyjoy.easynote.R.string.no_record_permission), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The fragment may be detached by the time the button is
                                        // pressed; in that case nothing starts and the hint stays
                                        // open.
                                        if (getActivity() != null) {
                                            Intent intent = new Intent(getActivity(), NoteVoiceActivity.class);
                                            ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10004);
                                            recordingHintPopup.dismissDialog();
                                        }
                                    }
                                });
                                recordingHintPopup.setLeftClickListener(getResources().getString(ej.easyjoy.easynote.R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        recordingHintPopup.dismissDialog();
                                    }
                                });
                            }

                            recordingHintPopup.showDialogAtCenterWithBackground(ej.easyjoy.easynote.R.style.Widget_Design_ScrimInsetsFrameLayout);

                        } else {
                            // Playback starts only when checkVoiceFile accepts the note's file
                            // name; otherwise the tap does nothing here.
                            if (checkVoiceFile(noteItem.getFileName())) {
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), NoteVoiceActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The player receives the note id under play_note_by_id and
                                    // loads the note itself.
                                    bundle.putSerializable("play_note_by_id", noteItem.getId());
                                    intent.putExtras(bundle);
                                    ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10004);
                                }
                            }
                        }

                    } else if (noteItem.getNoteType() == 1) {
                        //文本类型
                        if (checkTextFile(noteItem)) {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), NoteTextCheckActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("check_note_by_id", noteItem.getId());
                                intent.putExtras(bundle);
                                ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10012);
                            }
                        }
                    } else if (noteItem.getNoteType() == 3) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CheckListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("edit_by_id", noteItem.getId());
                            intent.putExtras(bundle);
                            ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10009);
                        }
                    }
                }
            });
            item.setLongClickXYListener(new NoteItemView.LongClickXYListener() {
                @Override
                public void onLongClickXY(NoteItemView itemView, int x, int y, final NoteItemModel noteItem, boolean isAchieved) {

                    // Builds the popup on the first long press only; later presses reuse it.
                    initCommonPopup();

                    commonPopup.setItemId(noteItem.getId());
                    commonPopup.setItemId(noteItem.getId());
                    // The popup is placed at the touch point, with w and h from onResume as the
                    // screen bounds.
                    commonPopup.commonShowPopup(x, y, w, h);

                    // Button 1 (edit) is hidden for type 2 notes, so the edit handler never sees
                    // that type.
                    if (noteItem.getNoteType() == 2) {
                        commonPopup.setBtnVisible(1, View.GONE);
                    } else {
                        commonPopup.setBtnVisible(1, View.VISIBLE);
                    }

                    // Button 4 is shown only for type 3 notes. Its label and action are rebuilt on
                    // each press because the note's achieve state may have changed since the last
                    // one.
                    if (noteItem.getNoteType() == 3) {
                        commonPopup.setBtnVisible(4, View.VISIBLE);
                        initCheckAllListener();
                    } else {
                        commonPopup.setBtnVisible(4, View.GONE);
                    }

                }
            });

        }

    }

    @Override
    public void onResume() {
        if (calenderView != null)
            calenderView.defaultCalender();
        super.onResume();

        w = NoteUtils.getWidth(getActivity());
        h = NoteUtils.getHeight(getActivity());
        // Leaves 40dp of margin: on a density-3 screen, 1920 minus 120 gives 1800.
        h -= NoteUtils.dip2px(getActivity(), 40);
    }

    /**
     * Creates the popup and its three fixed button handlers once. Button 4 is set separately by
     * initCheckAllListener because its action depends on the note.
     */
    private void initCommonPopup() {
        if (commonPopup == null) {
            commonPopup = new CommonPopup(getActivity());

            commonPopup.setBtnTextClickListener(1, getResources().getString(ej.easyjoy.easynote.R.string.edit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonPopup.dismissDialog();
                    /**edit*/
                    int type = NoteApplication.getmInstance().getDbService().findById(commonPopup.getItemId()).getNoteType();
                    if (type == 1) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), NoteTextActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("edit_note_by_id", commonPopup.getItemId());
                            bundle.putBoolean("is_edit_text_note", true);
                            intent.putExtras(bundle);
                            ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10003);
                        }
                    } else {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CheckListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("edit_by_id", commonPopup.getItemId());
                            bundle.putBoolean("edit_mode", true);
                            intent.putExtras(bundle);
                            ((EasyNoteActivity) getActivity()).startActivityForResult(intent, 10009);
                        }
                    }
                }
            });

            // Delete does not remove anything here; it closes the menu and asks for confirmation
            // in deletePopup.
            commonPopup.setBtnTextClickListener(2, getResources().getString(ej.easyjoy.easynote.R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commonPopup.dismissDialog();

                    /**del*/
                    initDeletePopup();

                    deletePopup.showDialogAtCenterWithBackground(ej.easyjoy.easynote.R.style.Widget_Design_ScrimInsetsFrameLayout);
                }
            });

            // Passes the stored id to the rename popup before showing it; the popup was given a
            // null listener.
            commonPopup.setBtnTextClickListener(3, getResources().getString(ej.easyjoy.easynote.R.string.menu_rename), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commonPopup.dismissDialog();

                    /**rename*/
                    initRenamePopup();
                    renamePopup.setRenameID(commonPopup.getItemId());
                    renamePopup.showDialogAtCenterWithBackground(ej.easyjoy.easynote.R.style.Widget_Design_ScrimInsetsFrameLayout);

                }
            });


        }
    }

    private void initCheckAllListener() {
        // An achieve state of 0 makes button 4 check every item, and any other value makes it
        // uncheck them. The listener is replaced on each call, so the last long press decides the
        // action.
        if (NoteApplication.getmInstance().getDbService().findById(commonPopup.getItemId()).getCheckListAchieveState() == 0) {
            commonPopup.setBtnTextClickListener(4, getResources().getString(ej.easyjoy.easynote.R.string.check_all), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commonPopup.dismissDialog();

                    /**checkAll*/
                    CheckListModel.checkAllCheckList(true, commonPopup.getItemId());
                    // After the items are updated, the id is reported to NoteDBTools as a changed
                    // task note.
                    NoteDBTools.getInstance().setTaskNoteChanged(commonPopup.getItemId());
                }
            });
        } else {
            commonPopup.setBtnTextClickListener(4, getResources().getString(ej.easyjoy.easynote.R.string.tag_work), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commonPopup.dismissDialog();

                    /**UncheckAll*/
                    CheckListModel.checkAllCheckList(false, commonPopup.getItemId());
                    // Same report as for check-all, after the items are cleared.
                    NoteDBTools.getInstance().setTaskNoteChanged(commonPopup.getItemId());
                }
            });
        }
    }

    /**
     * The popup object is reused, but its title, text and confirm listener are set again on every
     * call.
     */
    private void initDeletePopup() {
        if (deletePopup == null) {
            deletePopup = new HintPopup(getActivity());
        }
        deletePopup.setHintTitle(getResources().getString(ej.easyjoy.easynote.R.string.delete));
        deletePopup.setHintText(getResources().getString(ej.easyjoy.easynote.R.string.delete_note));
        // The confirm button removes the first row whose id matches the menu's stored id and
        // reports the deletion to NoteDBTools, then stops. The dialog closes even when no row
        // matches.
        deletePopup.setLeftClickListener(getResources().getString(ej.easyjoy.easynote.R.string.no_record_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < noteLayout.getChildCount(); i++) {

                    final NoteItemView item = (NoteItemView) noteLayout.getChildAt(i);
                    if (item.getNoteId() == commonPopup.getItemId()) {
                        noteLayout.removeView(item);
                        NoteDBTools.getInstance().setTaskNoteDelete(commonPopup.getItemId());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        },2500);
                        break;
                    }
                }
                deletePopup.dismissDialog();
            }
        });
    }

    /**
     * Built once; later renames only update its id before showing it.
     */
    private void initRenamePopup() {
        if (renamePopup == null) {
            renamePopup = new RenamePopup(getActivity());
            renamePopup.setRenameListener(null);
        }
    }

    /**
     * Reads month 1 to 12 and the year from calenderView and picks one string resource per month.
     * For a default language of zh, the result is the year, then 年 and a space, then that string.
     * For other languages it is the string, a space and the year. A month outside 1 to 12 gives an
     * empty string.
     */
    private String getDateStr() {
        String result = "";
        String lan = Locale.getDefault().getLanguage();
        Log.i("getDateStr", "locale:" + lan);

        if (lan.toUpperCase().equals("ZH")) {
            if (calenderView.getMonth() == 1) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.google_app_id);
                return result;
            } else if (calenderView.getMonth() == 2) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.facebook_ad_user_present_checker);
                return result;
            } else if (calenderView.getMonth() == 3) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.import_file_error);
                return result;
            } else if (calenderView.getMonth() == 4) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.april);
                return result;
            } else if (calenderView.getMonth() == 5) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.import_success);
                return result;
            } else if (calenderView.getMonth() == 6) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.google_storage_bucket);
                return result;
            } else if (calenderView.getMonth() == 7) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.google_crash_reporting_api_key);
                return result;
            } else if (calenderView.getMonth() == 8) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.august);
                return result;
            } else if (calenderView.getMonth() == 9) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.s3);
                return result;
            } else if (calenderView.getMonth() == 10) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.no_notify_permission);
                return result;
            } else if (calenderView.getMonth() == 11) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.no_network_loc);
                return result;
            } else if (calenderView.getMonth() == 12) {
                result = calenderView.getYear() + "年 " + getResources().getString(ej.easyjoy.easynote.R.string.december);
                return result;
            }

        } else {
            if (calenderView.getMonth() == 1) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.google_app_id) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 2) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.facebook_ad_user_present_checker) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 3) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.import_file_error) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 4) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.april) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 5) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.import_success) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 6) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.google_storage_bucket) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 7) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.google_crash_reporting_api_key) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 8) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.august) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 9) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.s3) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 10) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.no_notify_permission) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 11) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.no_network_loc) + " " + calenderView.getYear();
            } else if (calenderView.getMonth() == 12) {
                result = getResources().getString(ej.easyjoy.easynote.R.string.december) + " " + calenderView.getYear();
            }

        }
        return result;
    }

    /**
     * Exactly one of next and normal is visible: next when true, normal when false.
     */
    private void showList(boolean Show) {
        if (Show) {
            view.findViewById(R.id.next).setVisibility(View.VISIBLE);
            view.findViewById(R.id.normal).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.next).setVisibility(View.GONE);
            view.findViewById(R.id.normal).setVisibility(View.VISIBLE);
        }
    }

}
