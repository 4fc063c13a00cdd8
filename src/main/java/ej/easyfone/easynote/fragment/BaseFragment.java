/*
 * Base fragment with shared helpers for subclasses. It checks whether note files exist, shows a
 * lazily created NoFilePopup when one is missing, and logs actions to Firebase Analytics and
 * Umeng. The text-file check offers a button that reopens the note by id in NoteTextActivity.
 */
package ej.easyfone.easynote.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.activity.NoteTextActivity;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.popup.NoFilePopup;
import ej.easyjoy.easynote.R;

import java.io.File;

public class BaseFragment extends Fragment
{
	/**
	 * 列表界面
	 */
	public static final int NOTE_LIST_FRAGMENT = 1;
	/**
	 * 日历界面
	 */
	public static final int NOTE_CALENDER_FRAGMENT = 2;

	private FirebaseAnalytics mFirebaseAnalytics;

	protected NoFilePopup noVoiceFilePopup;
	protected NoFilePopup noTextFilePopup;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// logAction uses this field, so it must be called only after onCreate has run.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(NoteApplication.getContext());
	}

	/**
	 * 判断语音文件是否存在
	 *
	 * @param filePath
	 * @return : true 存在 ：false 不存在
	 */
	protected boolean checkVoiceFile(String filePath)
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			// Each popup is created once and reused, so repeated failed checks show the same
			// dialog.
			if (noVoiceFilePopup == null)
			{
				noVoiceFilePopup = new NoFilePopup(getActivity());
			}
			noVoiceFilePopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
			return false;
		}
		return true;
	}

	protected boolean checkTextFile(NoteItemModel note)
	{
		File file = new File(note.getFileName());
		if (!file.exists())
		{
			// id is copied into a final local so the anonymous click listener can use it. The
			// listener is replaced on each call, so OK opens the latest missing note.
			final int id = note.getId();
			if (noTextFilePopup == null)
			{
				noTextFilePopup = new NoFilePopup(getActivity());
			}
			noTextFilePopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
			noTextFilePopup.setHintText(getResources().getString(R.string.monday));
			noTextFilePopup.setOkClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(getActivity(), NoteTextActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("edit_note_by_id", id);
					intent.putExtras(bundle);
					// The result comes back to this fragment's onActivityResult with request code
					// 10003, and the popup is then dismissed.
					startActivityForResult(intent, 10003);
					noTextFilePopup.dismissDialog();
				}
			});
			return false;
		}
		return true;
	}

    protected void logAction(String action){
        Bundle bundle = new Bundle();
        bundle.putString("Action", action);
        mFirebaseAnalytics.logEvent("EasyNote", bundle);
        MobclickAgent.onEvent(getActivity(), action);
    }

	protected String getPackageName(){
		return NoteApplication.getContext().getPackageName();
	}

}
