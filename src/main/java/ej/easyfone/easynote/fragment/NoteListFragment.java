/*
 * Shows the saved notes in a RecyclerView and keeps a master list, allNoteDatas, from which the
 * filters, tag selection, search and deletes rebuild the adapter's rows. Show types 2 to 5 choose
 * which NoteUtils filter is applied. Typed search text is debounced and handed to a background
 * SearchRunnable; its result, like background deletes, comes back through MainHandler on the main
 * thread. Database change callbacks reload the master list and put the ad row back at index 8. A
 * long press opens one shared CommonPopup leading to pin, edit, rename, delete or select mode, and
 * select mode swaps the add button for a delete/cancel bottom bar.
 */
package ej.easyfone.easynote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.AnimUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.activity.AddNoteActivity;
import ej.easyfone.easynote.activity.CheckListActivity;
import ej.easyfone.easynote.activity.EasyNoteActivity;
import ej.easyfone.easynote.activity.NoteTextActivity;
import ej.easyfone.easynote.activity.NoteTextCheckActivity;
import ej.easyfone.easynote.activity.NoteVoiceActivity;
import ej.easyfone.easynote.adapter.NoteListAdapter;
import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyfone.easynote.common.ScrollLinearLayoutManager;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.database.NoteListener;
import ej.easyfone.easynote.model.CheckListModel;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyfone.easynote.popup.CommonPopup;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.RenamePopup;
import ej.easyfone.easynote.popup.TaskPopup;
import ej.easyfone.easynote.service.RecordService;
import ej.easyfone.easynote.task.DeleteByIdListRunnable;
import ej.easyfone.easynote.task.SearchRunnable;
import ej.easyfone.easynote.task.TaskManager;
import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.NoteItemView;
import ej.easyfone.easynote.view.NothingView;
import ej.easyfone.easynote.view.PullToRefreshLayout;
import ej.easyfone.easynote.view.TitleSearchView;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Note list
 * 
 */
public class NoteListFragment extends BaseFragment implements NoteListener {
	/**
	 * Master list of notes as loaded from the database, plus the ad row when one has been
	 * inserted. The adapter is constructed over it and the filtered views are computed from it.
	 * onDestroy clears it and sets it to null.
	 */
	List<NoteItemModel> allNoteDatas = new ArrayList<NoteItemModel>();
	NoteListAdapter adapter;

	/**
	 * Message codes handled by MainHandler. For DELETE_ITEM, arg1 holds the note id and arg2 the
	 * adapter position.
	 */
	public static final int DELETE_DONE = 1;
	public static final int SEARCH_DONE = 2;
	public static final int DELETE_ITEM = 3;

	/**
	 * Set to true when a type-1 database change reloads the list; the host reads and writes it
	 * through isNoteChange and setNoteChange.
	 */
	private boolean isNoteChange = false;
	
	/**
	 * The single ad row (id -1, isAd 1) built by NativeAdListener. It is kept so that reloads can
	 * re-insert it at index 8, and it is set to null when the user closes the ad.
	 */
	NoteItemModel adNote;
	/**
	 * Becomes true on the first native ad load, so later loads add no second ad row.
	 */
	private boolean addNativeAd = false;
	private NativeAd nativeAd;

	private RecyclerView noteList;
	private ScrollLinearLayoutManager linearLayoutManager;
	private CommonPopup commonPopup;
	private HintPopup deletePopup, recordingHintPopup;
	private TaskPopup taskPopup;
	private RenamePopup renamePopup;
	private TitleSearchView titleSearchView;
	private Handler activityHandler;
	private CommonBottomView commonBottomView;
	private View view;
	/**
	 * Holds the fragment only weakly, so queued delete and search messages do not keep it alive.
	 * onDestroy removes all pending messages and callbacks.
	 */
	private final MainHandler mainHandler = new MainHandler(this);
	/**
	 * Current search text; empty means no search is active. It is read when the debounced search
	 * runs and again when its result arrives.
	 */
	private String keyWord = "";
	private PullToRefreshLayout pullToRefreshLayout;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_calender, container, false);

		// The view with id rename_text gets a minimum height of the screen height minus the title
		// height.
		view.findViewById(R.id.rename_text).setMinimumHeight(
				NoteUtils.getHeight(getActivity())
						- (int) getResources().getDimension(R.dimen.title_height));

		// Order matters. initPullLayout sets pullToRefreshLayout before the offset listener can
		// use it. initEasyNoteList creates noteList and the adapter, which initBottomAreaNewNote
		// (list padding) and initData need. The database callback is registered last, so changes
		// only arrive once the views exist.
		initPullLayout();
		initEasyNoteList();
		initBottomAreaNewNote();
		initSearchArea();
		initData();
		NoteDBTools.getInstance().addNoteCallback(this);
		return view;
	}

	public void setActivityHandle(Handler handle) {
		// Each send to this handler below is skipped while it is null, so nothing reaches the host
		// before this is called.
		activityHandler = handle;
	}

	/*
	 * 发送按钮变色消息
	 */
	private void updateMenuBackground(int type) {
		// Sends what=103 with the show type in arg1; the callers here pass 0, 2, 3, 4 or 5.
		Message msg = new Message();
		msg.what = 103;
		msg.arg1 = type;
		if (activityHandler != null) {
			activityHandler.sendMessage(msg);
		}
	}

	/*
	 * Restores the list for the current show type once the search word is cleared
	 */
	private int cancelSearch() {
		// Only called from SEARCH_DONE when keyWord is empty, so setKeyWord passes the empty
		// string to the adapter. Returns the number of rows now shown. An unknown show type leaves
		// the rows unchanged and returns 0, but still shows the list and hides the no-result view.
		int num = 0;
		// Show type 2 shows the master list with no tag filter. Types 4, 3 and 5 filter it by kind
		// and by the adapter's current tag model.
		if (adapter.getShowType() == 2) {
			updateMenuBackground(2);
			adapter.setKeyWord(keyWord);
			adapter.resetListData(allNoteDatas);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			num = allNoteDatas.size();
		} else if (adapter.getShowType() == 4) {
			updateMenuBackground(4);
			adapter.setKeyWord(keyWord);
			List<NoteItemModel> noteItemModels = NoteUtils
					.setAllRecordDatas(allNoteDatas, adapter.getTagModel());
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			num = noteItemModels.size();
		} else if (adapter.getShowType() == 3) {
			updateMenuBackground(3);
			adapter.setKeyWord(keyWord);
			List<NoteItemModel> noteItemModels = NoteUtils.setAllDocDatas(
					allNoteDatas, adapter.getTagModel());
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			num = noteItemModels.size();
		} else if (adapter.getShowType() == 5) {
			updateMenuBackground(5);
			adapter.setKeyWord(keyWord);
			List<NoteItemModel> noteItemModels = NoteUtils.setAllCheckList(
					allNoteDatas, adapter.getTagModel());
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			num = noteItemModels.size();
		}
		// Shown again here because an empty search result may have hidden the list behind the
		// no-result view.
		noteList.setVisibility(View.VISIBLE);
		view.findViewById(R.id.search_area).setVisibility(View.GONE);
		return num;
	}

	public void selectTag(TagModel model) {
		List<NoteItemModel> noteItemModels;
		// This fixed tag text means "no tag": the list is filtered by show type only and the
		// adapter's current tag is cleared. Any other tag filters by that tag and becomes the
		// current one.
		if (model.getTagText().equals(
				"all_files_without_tags_by_our_________")) {
			noteItemModels = NoteUtils.getAllTagList(allNoteDatas, null,
					adapter.getShowType());
			adapter.setCurrentTagModel(null);
			adapter.resetListData(noteItemModels);
			setNoteNumber(noteItemModels.size());
		} else {
			noteItemModels = NoteUtils.getAllTagList(allNoteDatas, model,
					adapter.getShowType());
			adapter.setCurrentTagModel(model);
			adapter.resetListData(noteItemModels);
			setNoteNumber(noteItemModels.size());
		}
		AnimUtils.runNoteListUpdateAnimation(noteList);
		// Checks the adapter's list after the reset, so a tag with no notes shows the no-result
		// view.
		noSearchResult(adapter.getmModelList(), getResources().getString(R.string.modify_time));
	}

	public NoteListAdapter getAdapter() {
		return adapter;
	}

	public int getNoteSize() {
		// allNoteDatas is null after onDestroy, so this reports 0 at that point.
		return allNoteDatas == null ? 0 : allNoteDatas.size();
	}

	public void hideKeyboard() {
		if (titleSearchView != null) {
			titleSearchView.hideKeyboard(getActivity());
		}
	}

	public void hideKeyboardCursor() {
		if (titleSearchView != null) {
			titleSearchView.setCursorInvisible();
		}
	}

	public void hideOverScroll() {
		if (pullToRefreshLayout != null) {
			 pullToRefreshLayout.loadmoreFinish(0);
			 pullToRefreshLayout.refreshFinish(0);
		}
	}

	public void scrollToTop() {
		if (noteList != null) {
			noteList.smoothScrollToPosition(0);
		}
	}

	/**
	 * Returns true when back was consumed. Leaving select mode comes first: it clears the
	 * selection, sends 101, restores the row count and the add button. Otherwise a non-blank
	 * search word is cleared. With neither case it returns false.
	 */
	public boolean backBtnAction() {
		boolean isPerformedBack = false;
		if (adapter != null && adapter.isDeleteMode()) {
			adapter.setDeleteMode(false);
			adapter.notifyDataSetChanged();
			adapter.clearDeleteId();
			if (activityHandler != null) {
				activityHandler.sendEmptyMessage(101);
			}
			// The title count switches back from the number of selected items to the number of
			// rows.
			setNoteNumber(adapter.getItemCount());
			initBottomAreaNewNote();
			isPerformedBack = true;
		} else if (!keyWord.trim().isEmpty()) {
			isPerformedBack = true;
			if (titleSearchView != null) {
				titleSearchView.setSearchText("");
			}
		}
		return isPerformedBack;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppBarLayout mAppBarLayout;
		// Removes the offset listener that initPullLayout added, found again through the same view
		// id.
		mAppBarLayout = (AppBarLayout) view
				.findViewById(R.id.app_bar_layout);
		mAppBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
		// Drops queued debounce runnables and result messages, so none of them runs against the
		// adapter and list that are nulled next.
		mainHandler.removeCallbacksAndMessages(null);
		// After this, getNoteSize returns 0, and isEditMode and onThemeChanged do nothing because
		// they check for null.
		adapter = null;
		if (allNoteDatas != null) {
			allNoteDatas.clear();
			allNoteDatas = null;
		}
	}

	private void initPullLayout() {
		AppBarLayout mAppBarLayout = (AppBarLayout) view
				.findViewById(R.id.app_bar_layout);
		mAppBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);

		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.popup_root_layout);
		// Pull-down is later switched by the app bar offset listener. canRefresh returns false,
		// canOnLoadMore returns true, and both handlers are empty, so neither pull loads anything
		// here.
		pullToRefreshLayout.setPullDownEnable(true);
		pullToRefreshLayout.setPullUpEnable(true);
		pullToRefreshLayout
				.setOnPullRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					}

					@Override
					public boolean canRefresh() {
						return false;
					}

					@Override
					public boolean canOnLoadMore() {
						return true;
					}
				});
	}

	private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout,
				int verticalOffset) {
			// Pull-down is allowed only while the app bar is fully expanded (offset 0) and turned
			// off once it is fully collapsed; between those the last setting stays. Example with a
			// scroll range of 200: offset -200 disables it, 0 re-enables it, and -100 changes
			// nothing.
			if (verticalOffset == 0) {
				pullToRefreshLayout.setPullDownEnable(true);
			} else if (Math.abs(verticalOffset) >= appBarLayout
					.getTotalScrollRange()) {
				pullToRefreshLayout.setPullDownEnable(false);
			}
		}
	};
	
	public boolean isNoteChange() {
		return isNoteChange;
	}

	public void setNoteChange(boolean noteChange) {
		isNoteChange = noteChange;
	}

	boolean isAddNativeAd() {
		return addNativeAd;
	}

	void setAddNativeAd(boolean addNativeAd) {
		this.addNativeAd = addNativeAd;
	}

	NativeAd getNativeAd() {
		return nativeAd;
	}

	@Override
	public void onNoteChanged(Object object, int type) {
		// Type 1 with an Integer does a full reload that resets the keyword, tag and show type to
		// 2 and sets isNoteChange. Type 2, logged as import end, reloads through initData. Type 3
		// with an Integer removes that note after a 300 ms delay. Other types and payloads are
		// ignored.
		if (type == 1) {
			if (object instanceof Integer) {
				if (activityHandler != null) {
					activityHandler.sendEmptyMessage(101);
				}
				allNoteDatas.clear();
				adapter.setKeyWord("");
				adapter.setCurrentTagModel(null);
				adapter.setShowType(2);
				allNoteDatas.addAll(NoteApplication.getmInstance()
						.getDbService().findAll(getActivity()));
				// Runs after the refill because clear() also dropped the ad row.
				resetDataAddAD();
				updateMenuBackground(2);
				titleSearchView.setSearchText("");
				noSearchResult(allNoteDatas, getResources().getString(R.string.no_files_in_this_tag));
				// The count is taken from the adapter here, after the list and filters were reset.
				setNoteNumber(adapter.getItemCount());
				isNoteChange = true;
			}
		} else if (type == 2) {
			Log.i("EasyNoteActivity", "NOTE_IMPORT_OVER");
			allNoteDatas.clear();
			// initData appends, so the clear just before it keeps rows from doubling; the ad row
			// goes back after the refill.
			initData();
			resetDataAddAD();
			Toast.makeText(getActivity(), getResources().getString(R.string.google_api_key), Toast.LENGTH_SHORT).show();
		} else if(type == 3) {
			Log.i("EasyNoteActivity", "NOTE_DELETE");
			if(object instanceof Integer) {
				deleteID = (int) object;
				// Removing the pending runnable first means that a burst of delete events within
				// 300 ms removes only the last id received.
				mainHandler.removeCallbacks(runnable);
				mainHandler.postDelayed(runnable, 300);
			}
		}
	}

	/**
	 * Inserts the kept ad row at index 8 only when there are more than 8 rows. With 9 notes it
	 * becomes the ninth row; with 8 it is left out. Each caller here clears the list first, so the
	 * ad is not added twice.
	 */
	public void resetDataAddAD() {
		if (adNote != null && allNoteDatas.size() > 8) {
			allNoteDatas.add(8, adNote);
		}
	}

	/**
	 * Rebinds popup button 1 for the pressed row: a row marked top gets the cancel-top action
	 * (deleteOverHeadByList), any other row gets setOverHeadList. Both apply to the list for the
	 * current show type, recomputed from allNoteDatas with the current tag.
	 */
	private void initMenuTopListener(boolean isTop) {
		// set menu click listener
		if (isTop) {
			commonPopup.setBtnTextClickListener(1,
					getResources().getString(R.string.cancel_top),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							adapter.setKeyWord("");
							if (activityHandler != null) {
								activityHandler
										.sendEmptyMessage(101);
							}
							// The count is read before the over-head list is changed, so it is the
							// adapter's row count at that moment.
							setNoteNumber(adapter.getItemCount());
							if (adapter.getShowType() == 2) {
								adapter.deleteOverHeadByList(commonPopup
										.getItemId(), allNoteDatas);
							} else if (adapter.getShowType() == 3) {
								adapter.deleteOverHeadByList(commonPopup
										.getItemId(), NoteUtils
										.setAllDocDatas(allNoteDatas, adapter.getTagModel()));
							} else if (adapter.getShowType() == 4) {
								adapter.deleteOverHeadByList(commonPopup
										.getItemId(), NoteUtils
										.setAllRecordDatas(allNoteDatas, adapter.getTagModel()));
							} else if (adapter.getShowType() == 5) {
								adapter.deleteOverHeadByList(commonPopup
										.getItemId(), NoteUtils
										.setAllCheckList(allNoteDatas, adapter.getTagModel()));
							}
							logAction("long click action:cancel top");
						}
					});
		} else {
			commonPopup.setBtnTextClickListener(1,
					getResources().getString(R.string.tag_live),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							adapter.setKeyWord("");
							if (activityHandler != null) {
								activityHandler
										.sendEmptyMessage(101);
							}
							setNoteNumber(adapter.getItemCount());
							if (adapter.getShowType() == 2) {
								adapter.setOverHeadList(commonPopup.getItemId(),
										allNoteDatas);
							} else if (adapter.getShowType() == 3) {
								adapter.setOverHeadList(commonPopup.getItemId(),
										NoteUtils
												.setAllDocDatas(allNoteDatas, adapter.getTagModel()));
							} else if (adapter.getShowType() == 4) {
								adapter.setOverHeadList(commonPopup.getItemId(),
										NoteUtils
												.setAllRecordDatas(allNoteDatas, adapter.getTagModel()));
							} else if (adapter.getShowType() == 5) {
								adapter.setOverHeadList(commonPopup.getItemId(),
										NoteUtils
												.setAllCheckList(allNoteDatas, adapter.getTagModel()));
							}
							logAction("long click action:"+getResources().getString(R.string.tag_live));
						}
					});
		}
	}

	/**
	 * Builds the long-press popup only once. Buttons 2 to 5 and the show callback are bound here.
	 * Buttons 1 and 6 are rebound on each long press because their action depends on the pressed
	 * row. Each action reads the row id from commonPopup.getItemId(), which the long-press handler
	 * sets before showing.
	 */
	private void initCommonPopupMenu() {
		if (commonPopup == null) {
			commonPopup = new CommonPopup(getActivity());
			initMenuTopListener(false);

			// set menu click listener
			commonPopup.setBtnTextClickListener(2,
					getResources().getString(R.string.edit),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							// Reloads the note by id. Note type 1 opens NoteTextActivity in edit
							// mode; any other type opens CheckListActivity in edit mode. Button 2
							// is hidden for type 2 notes, so those do not reach this action from
							// the popup.
							NoteItemModel model = NoteApplication.getmInstance()
									.getDbService()
									.findById(commonPopup.getItemId());

							if (model.getNoteType() == 1) {
								if (getActivity() != null) {
									Intent intent = new Intent(getActivity(),
											NoteTextActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("edit_note_by_id",
											commonPopup.getItemId());
									bundle.putBoolean("is_edit_text_note", true);
									intent.putExtras(bundle);
									((EasyNoteActivity) getActivity())
											.startActivityForResult(intent,
													10003);
								}
							} else {
								if (getActivity() != null) {
									Intent intent = new Intent(getActivity(),
											CheckListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("edit_by_id",
											commonPopup.getItemId());
									bundle.putBoolean("edit_mode", true);
									intent.putExtras(bundle);
									((EasyNoteActivity) getActivity())
											.startActivityForResult(intent,
													10009);
								}
							}
							logAction("long click action:"+getResources().getString(R.string.edit));
						}
					});
			commonPopup.setBtnTextClickListener(3,
					getResources().getString(R.string.delete),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							// initDeletePopup rebinds the confirm button each time, because the
							// same HintPopup is shared with the select-mode delete, which binds a
							// different action.
							initDeletePopup();
							deletePopup
									.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
							logAction("long click action:"+getResources().getString(R.string.delete));
						}
					});
			commonPopup.setBtnTextClickListener(4,
					getResources().getString(R.string.menu_rename),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							initRenamePopup();
							// The rename popup is created once and given the row id on each use.
							renamePopup.setRenameID(commonPopup.getItemId());
							renamePopup
									.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
							logAction("long click action:"+getResources().getString(R.string.record));
						}
					});
			commonPopup.setBtnTextClickListener(5,
					getResources().getString(R.string.s1),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonPopup.dismissDialog();
							// Enters select mode. It also creates taskPopup, which the batch
							// delete confirm in initDeleteSelect and the DELETE_DONE handler both
							// use, so it must exist before either runs. The count starts at 0
							// selected and the bottom bar switches to delete/cancel.
							adapter.setDeleteMode(true);
							adapter.notifyDataSetChanged();
							if (taskPopup == null) {
								taskPopup = new TaskPopup(getActivity());
							}
							if (activityHandler != null) {
								activityHandler
										.sendEmptyMessage(102);
							}
							setNoteNumber(0);
							logAction("select mode");
							initBottomAreaDelete();
						}
					});
			commonPopup.setShowCallback(new BasePopup.ShowCallback() {
				@Override
				public void onShow() {
					// List scrolling is turned off while the popup is showing and turned back on
					// when it is dismissed.
					linearLayoutManager.setScrollEnabled(false);
				}
				
				@Override
				public void onDismiss() {
					linearLayoutManager.setScrollEnabled(true);
				}
			});
		}
	}

	private void initCheckAllListener() {
		// Reads the note at bind time, so the item id must already be set. If the note is gone
		// from the database, button 6 is made invisible. Achieve state 0 binds
		// checkAllCheckList(true); any other value binds checkAllCheckList(false).
		NoteItemModel model = NoteApplication.getmInstance().getDbService()
				.findById(commonPopup.getItemId());
		if (model == null) {
			commonPopup.setBtnVisible(6, View.INVISIBLE);
		} else {
			commonPopup.setBtnVisible(6, View.VISIBLE);
			int isAchieved = model.getCheckListAchieveState();
			if (isAchieved == 0) {
				commonPopup.setBtnTextClickListener(6,
						getResources().getString(R.string.check_all),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								commonPopup.dismissDialog();
								CheckListModel.checkAllCheckList(true,
										commonPopup.getItemId());
							}
						});
			} else {
				commonPopup
						.setBtnTextClickListener(
								6,
								getResources().getString(R.string.tag_work),
								new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								commonPopup.dismissDialog();
								CheckListModel.checkAllCheckList(
										false, commonPopup.getItemId());
							}
						});
			}
		}
	}

	private void initEasyNoteList() {
		noteList = (RecyclerView) view.findViewById(R.id.no_result_hint);
		adapter = new NoteListAdapter(getActivity(), allNoteDatas);
		// In select mode each checkbox change adds or removes the id, and the title count shows
		// how many ids are selected.
		adapter.setCheckStateListener(new NoteItemView.CheckStateListener() {
			@Override
			public void onCheckState(boolean isChecked, int id) {
				Log.i("CheckState", "isChecked:" + isChecked + ",id:" + id);
				if (isChecked) {
					adapter.addDeleteId(id);
				} else {
					adapter.removeDeleteId(id);
				}
				setNoteNumber(adapter.getDeleteIdList().size());
			}
		});
		adapter.setItemClickListener(new NoteItemView.ItemClickListener() {
			@Override
			public void onClickItem(NoteItemModel noteItemModel, int position) {
				Log.i("onClickItem", "listPosition:" + position);
				// Opens a screen by note type. Type 2 plays the note in NoteVoiceActivity, but
				// while a recording is running a hint popup instead offers to open
				// NoteVoiceActivity without a note id. Type 1 opens NoteTextCheckActivity and type
				// 3 CheckListActivity. Types 1 and 2 first pass checkVoiceFile or checkTextFile,
				// and the active search word is passed along except in the recording case.
				if (noteItemModel.getNoteType() == 2) {

					if (RecordService.getRecordService().isRecording()) {

						// The recording hint popup is built once, with its buttons, and reused on
						// later taps.
						if (recordingHintPopup == null) {
							recordingHintPopup = new HintPopup(getActivity());
							recordingHintPopup
									.setHintText(getResources().getString(
											R.string.rate_easynote_text));
							recordingHintPopup
									.setRightClickListener(
											getResources().getString(
													R.string.no_record_permission),
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													Intent intent = new Intent(
															getActivity(),
															NoteVoiceActivity.class);
													((EasyNoteActivity) getActivity())
															.startActivityForResult(
																	intent,
																	10004);
													recordingHintPopup
															.dismissDialog();
												}
											});
							recordingHintPopup
									.setLeftClickListener(getResources()
											.getString(R.string.cancel),
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													recordingHintPopup
															.dismissDialog();
												}
											});
							recordingHintPopup.setHintTitle(getResources()
									.getString(R.string.get_background));
						}
						recordingHintPopup
								.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
					} else {
						if (checkVoiceFile(noteItemModel.getFileName())) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										NoteVoiceActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("play_note_by_id",
										noteItemModel.getId());
								intent.putExtras(bundle);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(
												setSearchIntent(intent,
														keyWord),
												10004);
							}
						}
					}
				} else if (noteItemModel.getNoteType() == 1) {
					if (checkTextFile(noteItemModel)) {
						if (getActivity() != null) {
							Intent intent = new Intent(getActivity(),
									NoteTextCheckActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("check_note_by_id",
									noteItemModel.getId());
							intent.putExtras(bundle);
							((EasyNoteActivity) getActivity())
									.startActivityForResult(
											setSearchIntent(intent, keyWord),
											10012);
						}
					}
				} else if (noteItemModel.getNoteType() == 3) {
					if (getActivity() != null) {
						Intent intent = new Intent(getActivity(),
								CheckListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("edit_by_id",
								noteItemModel.getId());
						intent.putExtras(bundle);
						((EasyNoteActivity) getActivity())
								.startActivityForResult(
										setSearchIntent(intent, keyWord),
										10009);
					}
				}
			}
		});
		adapter.setItemLongClickXYListener(new NoteItemView.LongClickXYListener() {
			@Override
			public void onLongClickXY(NoteItemView view, final int x,
					final int y, final NoteItemModel model, boolean isTop) {
				// The popup is built lazily. The row id is stored before initCheckAllListener
				// runs, since that method looks the note up by the stored id at bind time.
				initCommonPopupMenu();
				commonPopup.setItemId(model.getId());
				initMenuTopListener(isTop);

				// The popup is bounded by the screen width and the screen height less 40 dp.
				int h = NoteUtils.getHeight(getActivity());
				h -= NoteUtils.dip2px(getActivity(), 40);

				commonPopup.commonShowPopup(x, y,
						NoteUtils.getWidth(getActivity()), h);

				titleSearchView.hideKeyboard(getActivity());


					// Button 2 (edit) is hidden for type 2 notes. Button 6 shows only for type 3
					// notes and is bound to that note's check state.
					if (model.getNoteType() == 2) {
						commonPopup.setBtnVisible(2,
								View.GONE);
					} else {
						commonPopup.setBtnVisible(2,
								View.VISIBLE);
					}

					if (model.getNoteType() == 3) {
						commonPopup.setBtnVisible(6,
								View.VISIBLE);
						initCheckAllListener();
					} else {
						commonPopup.setBtnVisible(6,
								View.GONE);
					}
				logAction("long click action");
			}
		});
		adapter.setADListener(new NoteItemView.AdListener() {
			@Override
			public void closeAD(int type) {
				Log.i("closeAD", "type:" + type);
				// Removes from the master list every row whose isAd equals the given type. adNote
				// is set to null so later reloads stop re-inserting it.
				Iterator<NoteItemModel> iterator = allNoteDatas.iterator();
				while (iterator.hasNext()) {
					NoteItemModel noteItemModel = iterator.next();
					if (noteItemModel.getIsAd() == type) {
						iterator.remove();
					}
				}
				adNote = null;

				int index = -1;
				// Finds the last adapter position whose isAd matches and removes that row, then
				// records the close time through NoteUtils.
				for (NoteItemModel noteItemModel : adapter.getmModelList()) {
					if (noteItemModel.getIsAd() == type) {
						index = adapter.getmModelList().indexOf(noteItemModel);
					}
				}

				adapter.remove(index);

				NoteUtils.setCloseListADTime();
			}

		});
		linearLayoutManager = new ScrollLinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		noteList.setLayoutManager(linearLayoutManager);
		noteList.setAdapter(adapter);

		// Both scroll callbacks notify the adapter; actual scrolling also hides the search cursor.
		noteList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				adapter.setOnScroll();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				adapter.setOnScroll();
				titleSearchView.setCursorInvisible();
			}
		});
	}

	private void initSearchArea() {
		titleSearchView = (TitleSearchView) view
				.findViewById(R.id.three_button);
		titleSearchView.setSearchCall(new TitleSearchView.SearchCall() {
			@Override
			public void onSearch(String key) {
				// keyWord is updated at once but the search is restarted on each change with a 100
				// ms delay. Typing "ab" quickly therefore runs one search for "ab".
				keyWord = key;
				mainHandler.removeCallbacks(searchRunnable);
				mainHandler.postDelayed(searchRunnable, 100);
			}
		});
	}

	/**
	 * Appends rather than replaces, so callers must clear allNoteDatas first when it is not empty.
	 * onCreateView runs it on the new, empty list.
	 */
	private void initData() {
		allNoteDatas.addAll(NoteApplication.getmInstance().getDbService()
				.findAll(getActivity()));
		adapter.resetListData(allNoteDatas);
		AnimUtils.runNoteListUpdateAnimation(noteList);
		setNoteNumber(allNoteDatas.size());
	}

	/**
	 * Type 1 only re-sorts through setDateDownAndUpdate without refiltering. Types 2 to 5 set the
	 * show type, rebuild the rows from allNoteDatas with the current tag and show the no-result
	 * view when the result is empty. Type 0 only sends the menu message, and other values do
	 * nothing.
	 */
	public void clickType(int type, boolean todayToEarlyDate) {
		Log.i("clickType:", "type:" + type);
		if (type == 1) {
			if (getActivity() != null) {
				adapter.setDateDownAndUpdate(todayToEarlyDate);
				AnimUtils.runNoteListUpdateAnimation(noteList);
				logAction("note date down:"+todayToEarlyDate);
			}
		} else if (type == 2) {
			// The show type is set before getAllTagList because it is read back and passed as the
			// filter. The other branches set it after filtering, since their filters take no type.
			adapter.setShowType(2);
			List<NoteItemModel> noteItemModels = NoteUtils.getAllTagList(
					allNoteDatas, adapter.getTagModel(),
					adapter.getShowType());
			adapter.resetListData(noteItemModels);
			noSearchResult(noteItemModels, getResources().getString(R.string.no_files_in_this_tag));
			AnimUtils.runNoteListUpdateAnimation(noteList);
			updateMenuBackground(2);
			setNoteNumber(adapter.getItemCount());
			logAction("all files");
			logAction("all note num:" + adapter.getItemCount());
		} else if (type == 4) {
			List<NoteItemModel> noteItemModels = NoteUtils
					.setAllRecordDatas(allNoteDatas, adapter.getTagModel());
			noSearchResult(noteItemModels, getResources().getString(R.string.no_files_in_this_tag));
			adapter.setShowType(4);
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			updateMenuBackground(4);
			setNoteNumber(adapter.getItemCount());
			logAction("record only");
			logAction("record note num:" + adapter.getItemCount());
		} else if (type == 3) {
			List<NoteItemModel> noteItemModels = NoteUtils.setAllDocDatas(
					allNoteDatas, adapter.getTagModel());
			noSearchResult(noteItemModels, getResources().getString(R.string.no_files_in_this_tag));
			adapter.setShowType(3);
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			updateMenuBackground(3);
			setNoteNumber(adapter.getItemCount());
			logAction("document only");
			logAction("text note num:" + adapter.getItemCount());
		} else if (type == 5) {
			List<NoteItemModel> noteItemModels = NoteUtils.setAllCheckList(
					allNoteDatas, adapter.getTagModel());
			noSearchResult(noteItemModels, getResources().getString(R.string.no_files_in_this_tag));
			adapter.setShowType(5);
			adapter.resetListData(noteItemModels);
			AnimUtils.runNoteListUpdateAnimation(noteList);
			updateMenuBackground(5);
			setNoteNumber(adapter.getItemCount());
			logAction("check list only");
			logAction("checklist note num:" + adapter.getItemCount());
		} else if (type == 0) {
			updateMenuBackground(0);
		}
	}

	/**
	 * Single-note delete. The confirm (left) button passes mainHandler, the popup's row id and the
	 * master list to adapter.removeItemById.
	 */
	private void initDeletePopup() {
		if (deletePopup == null) {
			deletePopup = new HintPopup(getActivity());
			deletePopup.setHintTitle(getResources().getString(R.string.delete));
		}

		deletePopup.setHintText(getResources().getString(R.string.delete_note));
		deletePopup.setLeftClickListener(getResources().getString(
				R.string.no_record_permission), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.removeItemById(mainHandler, commonPopup.getItemId(),
						allNoteDatas);
				deletePopup.dismissDialog();
			}
		});
	}

	private void initRenamePopup() {
		if (renamePopup == null) {
			renamePopup = new RenamePopup(getActivity());
			renamePopup.setRenameListener(null);
		}
	}

	/**
	 * Batch delete of the selected ids runs as a DeleteByIdListRunnable inside taskPopup, with
	 * mainHandler passed to the runnable. MainHandler's DELETE_DONE branch dismisses taskPopup and
	 * reloads the list.
	 */
	private void initDeleteSelect() {
		if (deletePopup == null) {
			deletePopup = new HintPopup(getActivity());
			deletePopup.setHintTitle(getResources().getString(R.string.delete));
		}
		deletePopup
				.setHintText(getResources().getString(R.string.delete_notes));
		deletePopup.setLeftClickListener(getResources().getString(
				R.string.no_record_permission), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePopup.dismissDialog();
				taskPopup.setProgressVisibility(View.GONE);
				DeleteByIdListRunnable runnable = new DeleteByIdListRunnable(
						mainHandler, adapter.getDeleteIdList(), adapter);
				taskPopup.startTask(runnable);
				logAction("select mode delete");
			}
		});
	}

	/**
	 * Restores the normal bottom area: the add button is shown, the delete bar hidden, and the
	 * list padding set for it. The click action depends on the running package name, with four
	 * known names each mapped to one screen; under any other name a click does nothing.
	 */
	private void initBottomAreaNewNote() {
		commonBottomView = (CommonBottomView) view
				.findViewById(R.id.bottom_bar);
		view.findViewById(R.id.add_new_note).setVisibility(View.VISIBLE);
		commonBottomView.setVisibility(View.GONE);
		PackageNameVer.setAddNoteBackground(getActivity(),
				(ImageView) view.findViewById(R.id.add_new_note));

		view.findViewById(R.id.add_new_note).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The first package starts AddNoteActivity without a result, overrides the
						// pending transition and calls setUpdateAndNoNeedCheckFingerprint(true) on
						// the host. The others start their editor for a result.
						if (getPackageName().equals(
								"ej.easyjoy.easynote.cn")) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										AddNoteActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(-1, -1);
								((EasyNoteActivity) getActivity()).setUpdateAndNoNeedCheckFingerprint(true);
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easynote.text.cn")) {
							if (getActivity() != null) {

								Intent intent = new Intent(getActivity(),
										NoteTextActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10003);
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easyrecorder.cn")) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										NoteVoiceActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10004);
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easychecker.cn")) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										CheckListActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10009);
							}
						}
					}
				});

		view.findViewById(R.id.add_new_note).setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// On long press, the first package opens the text editor directly instead
						// of AddNoteActivity. The result is false only when no activity is
						// attached; otherwise the event is marked as consumed.
						if (getPackageName().equals(
								"ej.easyjoy.easynote.cn")) {
							if (getActivity() != null) {

								Intent intent = new Intent(getActivity(),
										NoteTextActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10003);
							} else {
								return false;
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easynote.text.cn")) {
							if (getActivity() != null) {

								Intent intent = new Intent(getActivity(),
										NoteTextActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10003);
							} else {
								return false;
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easyrecorder.cn")) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										NoteVoiceActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10004);
							} else {
								return false;
							}
						} else if (getPackageName().equals(
								"ej.easyjoy.easychecker.cn")) {
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(),
										CheckListActivity.class);
								((EasyNoteActivity) getActivity())
										.startActivityForResult(intent,
												10009);
							} else {
								return false;
							}
						}
						logAction("new note long click");
						return true;
					}
				});
		// Bottom padding uses number_height here and bottom_height in select mode.
		noteList.setPadding(0, 0, 0,
				(int) getResources().getDimension(R.dimen.number_height));
	}

	/**
	 * Select-mode bottom bar. The right button confirms and deletes the selected notes. The left
	 * button leaves select mode with the same steps as backBtnAction's select-mode branch.
	 */
	private void initBottomAreaDelete() {
		view.findViewById(R.id.add_new_note).setVisibility(View.GONE);
		commonBottomView.setVisibility(View.VISIBLE);

		commonBottomView.setRightBtnIcon(R.mipmap.delete);
		commonBottomView.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initDeleteSelect();
				deletePopup
						.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
			}
		});

		commonBottomView.setLeftBtnIcon(R.mipmap.cancel_delete);
		commonBottomView.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initBottomAreaNewNote();
				adapter.setDeleteMode(false);
				adapter.notifyDataSetChanged();
				adapter.clearDeleteId();
				if (activityHandler != null) {
					activityHandler
							.sendEmptyMessage(101);
				}
				setNoteNumber(adapter.getItemCount());
				logAction("select mode cancel");
			}
		});

		noteList.setPadding(
				0,
				0,
				0,
				(int) getResources().getDimension(
						R.dimen.bottom_height));
	}

	private void noSearchResult(List<NoteItemModel> list, String hintText) {
		NothingView noResultLayout = (NothingView) view
				.findViewById(R.id.search_area);
		// A null or empty list makes the RecyclerView INVISIBLE, so it keeps its layout, and shows
		// the no-result view with hintText; a non-empty list does the reverse.
		if (list == null || list.size() == 0) {
			noteList.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.VISIBLE);
			noResultLayout.setTitleHint(hintText);
		} else {
			noteList.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		}
	}

	private void setNoteNumber(int num) {
		setTitleNumberText(String.valueOf(num));
	}

	public void setTitleNumberText(String text) {
		PackageNameVer.setNoteListBottomNum(getActivity(), view, adapter, text);
	}

	protected Intent setSearchIntent(Intent intent, String key) {
		// Adds the extra "search_key_word" only for non-blank text; for example, "  " adds
		// nothing.
		if (key != null && !key.trim().isEmpty()) {
			intent.putExtra("search_key_word", key);
		}
		return intent;
	}

	/**
	 * Dismisses at most one popup, the first showing one in this order, and returns true if one
	 * was dismissed. A caller that wants all popups closed must call again until it returns false.
	 */
	public boolean hideAllPopup() {
		boolean isPopup = true;

		if (commonPopup != null && commonPopup.isShowing()) {
			commonPopup.dismissDialog();
		} else if (deletePopup != null && deletePopup.isShowing()) {
			deletePopup.dismissDialog();
		} else if (recordingHintPopup != null && recordingHintPopup.isShowing()) {
			recordingHintPopup.dismissDialog();
		} else if (renamePopup != null && renamePopup.isShowing()) {
			renamePopup.dismissDialog();
		} else if (noVoiceFilePopup != null && noVoiceFilePopup.isShowing()) {
			noVoiceFilePopup.dismissDialog();
		} else if (noTextFilePopup != null && noTextFilePopup.isShowing()) {
			noTextFilePopup.dismissDialog();
		} else {
			isPopup = false;
		}
		return isPopup;
	}

	/**
	 * Id of the note for the delayed removal. It is set by a type-3 change and read when the
	 * runnable runs, so a later change before then overwrites it.
	 */
	private int deleteID = -1;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			adapter.removeItemById(mainHandler, deleteID, allNoteDatas);
		}
	};

	private Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the main thread after the debounce and hands the search to TaskManager.
			// SearchRunnable gets keyWord as it is at this moment, the master list, and
			// mainHandler to report back on.
			SearchRunnable task = new SearchRunnable(mainHandler, keyWord,
					allNoteDatas);
			TaskManager.getManager().executeTask(task);
		}
	};

	/**
	 * Processes delete and search results on the thread it was created on, the one constructing
	 * the fragment. Messages are ignored once the weakly held fragment has been collected.
	 */
	private static class MainHandler extends Handler {
		private final WeakReference<NoteListFragment> mActivty;

		private MainHandler(NoteListFragment activity) {
			mActivty = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NoteListFragment noteListFragment = mActivty.get();
			super.handleMessage(msg);
			if (noteListFragment != null) {
				// After a batch delete, the master list is reloaded from the database and the ad
				// row re-added, then select mode and the selection are cleared. The adapter is
				// reset with a second argument of true, and the count shows the master list size,
				// including the ad row.
				if (msg.what == DELETE_DONE) {
					noteListFragment.taskPopup.dismissDialog();
					noteListFragment.allNoteDatas.clear();
					noteListFragment.adapter.setDeleteMode(false);
					noteListFragment.allNoteDatas
							.addAll(NoteApplication.getmInstance()
									.getDbService().findAll(noteListFragment.getActivity()));
					noteListFragment.resetDataAddAD();
					noteListFragment.adapter.clearDeleteId();
					noteListFragment.initBottomAreaNewNote();
					noteListFragment.adapter.resetListData(
							noteListFragment.allNoteDatas, true);
					AnimUtils
							.runNoteListUpdateAnimation(noteListFragment.noteList);
					noteListFragment
							.setNoteNumber(noteListFragment.allNoteDatas.size());
					if (noteListFragment.activityHandler != null) {
						noteListFragment.activityHandler
								.sendEmptyMessage(101);
					}
				} else if (msg.what == SEARCH_DONE) {
					// If the keyword became empty while the search ran, the result list is ignored
					// and cancelSearch restores the show-type view; otherwise the results replace
					// the rows. The count is the size of whichever list is shown, and a message
					// without a data bundle gives 0.
					int size = 0;
					Bundle b = msg.getData();
					if (b != null) {
						ArrayList<NoteItemModel> dataList = b
								.getParcelableArrayList("search_data");
						if (noteListFragment.keyWord.isEmpty()) {
							size = noteListFragment.cancelSearch();
						} else {
							noteListFragment.adapter
									.setKeyWord(noteListFragment.keyWord);
							noteListFragment.adapter.resetListData(dataList);
							AnimUtils
									.runNoteListUpdateAnimation(noteListFragment.noteList);
							noteListFragment
									.noSearchResult(dataList, noteListFragment.getResources().getString(R.string.no_files_in_this_tag));
							if (dataList != null) {
								size = dataList.size();
							}
						}
					}
					// Message 101 is sent when no search is active and 102 while one is, the same
					// pair that is sent when leaving and entering select mode.
					if (noteListFragment.keyWord.isEmpty()) {
						if (noteListFragment.activityHandler != null) {
							noteListFragment.activityHandler
									.sendEmptyMessage(101);
						}
						noteListFragment
								.setTitleNumberText(String.valueOf(size));
					} else {
						if (noteListFragment.activityHandler != null) {
							noteListFragment.activityHandler
									.sendEmptyMessage(102);
						}
						noteListFragment
								.setTitleNumberText(String.valueOf(size));
					}
				} else if (msg.what == DELETE_ITEM) {
					// The file path is looked up by id (arg1) before the database row is deleted,
					// since the path comes from that row. Then adapter position arg2 is removed,
					// along with the id's over-head entry.
					String path = NoteApplication.getmInstance().getDbService()
							.getFilePathById(msg.arg1);
					Log.i("DeleteRunnable", "delete path:" + path);
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}
					NoteApplication.getmInstance().getDbService()
							.deleteById(msg.arg1);
					noteListFragment.adapter.remove(msg.arg2);
					noteListFragment.adapter.deleteOverHeadList(msg.arg1);
					noteListFragment
							.setNoteNumber(noteListFragment.adapter.getItemCount());
				}
			}
		}
	}

	/** The main screen's calls (EasyNoteActivity): select mode is the list's edit mode. */
	public boolean isEditMode() {
		return adapter != null && adapter.isDeleteMode();
	}

	public void setEditMode(boolean editMode) {
		// Only turning edit mode off is acted on: false while in select mode runs backBtnAction's
		// select-mode branch, and true does nothing.
		if (!editMode && isEditMode()) {
			backBtnAction();
		}
	}

	/** List rows take their background from the theme. */
	public void onThemeChanged(String themeName) {
		if (adapter != null) {
			// Every row is rebound; themeName itself is not read.
			adapter.notifyDataSetChanged();
		}
	}

	public void onHostPause() {
		hideKeyboard();
	}

	/** The "+" fan lives in AddNoteActivity, which closes itself; the list has no add buttons of its own to hide. */
	public void hideAllAddNewButton() {
	}
}
