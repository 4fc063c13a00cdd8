/*
 * Shows one tag as a list row with its name, number and colour swatch, and switches between a
 * read-only title and an edit box with a save button. Clicks, long presses and save attempts go to
 * a TagItemListener, and on save the listener's result code decides whether the new name is
 * applied or a toast is shown. setItemData must supply a non-null tag before any handler fires,
 * because every handler reads tag.getId() or tag.getTagText().
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.model.TagModel;
import ej.easyjoy.easynote.R;

public class TagListItem extends LinearLayout {
	/**
	 * onReadySave must return OK, EMPTY or EXISTED; any other value gives no feedback and leaves
	 * the row in edit mode.
	 */
	public interface TagItemListener {
		// 标签重命名成功
		int OK = 0;
		// 标签名已存在，显示提示
		int EXISTED = 2;
		// 标签名为空，显示提示
		int EMPTY = 1;

		/**
		 * 重命名标签时用于回调，用来判断结果
		 *
		 * @param tag
		 *            原来的标签
		 * @param oldStr
		 *            旧的名字
		 * @param newStr
		 *            新的名字
		 * @return 结果,
		 */
		int onReadySave(TagModel tag, String oldStr, String newStr);

		/**
		 * 列表项点击时回调
		 *
		 * @param id
		 *            标签id
		 */
		void onClick(int id);

		/**
		 * 列表项长按时回调
		 *
		 * @param x
		 *            触摸点的屏幕x坐标
		 * @param y
		 *            触摸点的屏幕y坐标
		 * @param id
		 *            标签id
		 */
		void longClick(int x, int y, int id);
	}

	private TagItemListener listener;

	private Context context;
	/**
	 * Raw screen coordinates of the latest touch, written by dispatchTouchEvent and read by the
	 * long-press handler.
	 */
	private int touch_x, touch_y;
	private TextView title;
	private TextView tagNumber;
	private EditText editText;
	private TextView saveBtn;
	private ImageView colorIndex;
	private TagModel tag; // 标签model类
	/**
	 * The text taken from the edit box on the last save press, overwritten on each press.
	 */
	private String tempTag = ""; // 标签名

	public TagListItem(Context context) {
		super(context);
		init(context);
	}

	public TagListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly to the row, and each
	 * child is looked up only once here.
	 */
	private void init(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.setting_tag_manager, this);
		editText = (EditText) view.findViewById(R.id.switchbtn0);
		title = (TextView) view.findViewById(R.id.switch_theme);
		saveBtn = (TextView) view.findViewById(R.id.documents_line);
		colorIndex = (ImageView) view.findViewById(R.id.color_index);
		tagNumber = (TextView) view.findViewById(com.facebook.ads.R.id.tabMode);
	}

	public String getEditTitleText() {
		return editText.getText().toString();
	}

	/**
	 * colorindex values 0–6 each pick a swatch, and any other value falls back to the swatch used
	 * for 1. A null tag is still stored, but then no view changes.
	 */
	public void setItemData(TagModel tag, int colorindex) {
		this.tag = tag;
		if (tag != null) {
			editText.setText(tag.getTagText());
			title.setText(tag.getTagText());
			if (colorindex == 0) {
				colorIndex.setImageResource(R.mipmap.tag_color_one);
			} else if (colorindex == 1) {
				colorIndex.setImageResource(R.mipmap.tag_color_two);
			} else if (colorindex == 2) {
				colorIndex.setImageResource(R.mipmap.tag_color_thr);
			} else if (colorindex == 3) {
				colorIndex.setImageResource(R.mipmap.tag_color_four);
			} else if (colorindex == 4) {
				colorIndex.setImageResource(R.mipmap.tag_color_five);
			} else if (colorindex == 5) {
				colorIndex.setImageResource(R.mipmap.tag_color_six);
			} else if (colorindex == 6) {
				colorIndex.setImageResource(R.mipmap.tag_color_seven);
			} else {
				colorIndex.setImageResource(R.mipmap.tag_color_two);
			}
		}
		if (tag != null) {
			tagNumber.setText(String.valueOf(tag.getTagNumber()));
		}
	}

	/**
	 * Needs a non-null tag from setItemData.
	 */
	public String getTagStr() {
		return tag.getTagText();
	}

	public TagModel getTagModel() {
		return tag;
	}

	/**
	 * Entering edit mode copies the current title into the box, hides the number and asks the
	 * keyboard to show. Leaving edit mode does not hide the keyboard; setItemSoftKeyboardHide or a
	 * successful save does that.
	 */
	public void setTagEdit(boolean editMode) {
		if (editMode) {
			// 进入修改模式
			editText.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			saveBtn.setVisibility(View.VISIBLE);
			editText.setText(title.getText());
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			editText.setCursorVisible(true);
			String content = editText.getText().toString();
			// A blank or whitespace-only name puts the cursor at 0, while "Work" puts it after the
			// last letter at 4.
			if (content.trim().isEmpty()) {
				editText.setSelection(0);
			} else {
				editText.setSelection(editText.getText().toString().length());
			}
			tagNumber.setVisibility(View.GONE);
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.showSoftInput(editText,
						InputMethodManager.SHOW_FORCED);
			}
		} else {
			// 退出修改模式
			editText.setCursorVisible(false);
			editText.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			saveBtn.setVisibility(View.GONE);
			tagNumber.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 用户修改标签名时，用于隐藏输入键盘等
	 */
	public void setItemSoftKeyboardHide() {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This leaves the edit box unfocusable until setTagEdit(true) makes it focusable again.
		editText.setFocusable(false);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The coordinates are stored before the event goes on, so a long press detected later
		// reports where the finger went down.
		touch_x = (int) ev.getRawX();
		touch_y = (int) ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The three handlers capture the listener passed to this call, so calling it again installs
	 * new handlers rather than only swapping the field.
	 */
	public void setClickListener(TagItemListener listener) {
		this.listener = listener;

		// 列表项长按
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.longClick(touch_x, touch_y, tag.getId());
				}
				// Returning true consumes the long press, so the click handler does not also
				// fire on release.
				return true;
			}
		});

		// 列表项短按
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(tag.getId());
				}
			}
		});

		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The text is passed untrimmed, so the listener decides what counts as empty or as
				// a duplicate.
				tempTag = editText.getText().toString();

				// 交由监听器判断新名字是否可用
				if (listener != null) {
					int result = listener.onReadySave(tag,
							tag.getTagText(), tempTag);
					// On OK the title and model take the new name, edit mode ends and the keyboard
					// is hidden through the save button's window token.
					if (result == TagItemListener.OK) {
						// 成功
						title.setText(tempTag);
						tag.setTagText(tempTag, context);
						setTagEdit(false);
						InputMethodManager inputManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputManager != null) {
							inputManager.hideSoftInputFromWindow(v
									.getWindowToken(), 0);
						}
					} else if (result == TagItemListener.EXISTED) {
						// 错误-已存在
						Toast toast = Toast.makeText(
								NoteApplication.getContext(), context
										.getResources().getString(
												R.string.sign_count_number),
								Toast.LENGTH_SHORT);
						toast.show();
					} else if (result == TagItemListener.EMPTY) {
						// 错误-空
						Toast toast = Toast.makeText(
								NoteApplication.getContext(),
								context.getResources().getString(
										com.facebook.ads.R.string.status_bar_notification_info_overflow),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
	}
}
