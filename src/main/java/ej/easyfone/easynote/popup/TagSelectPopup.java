package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/** The list of tags to give a note; a tap hands the tag to the listener. */
public class TagSelectPopup extends BasePopup {
    public interface TagSelectListener {
        void setTag(TagModel tag);
    }

    private LinearLayout list;
    private List<TagModel> tagListData = new ArrayList<>();
    private TagSelectListener listener;

    public TagSelectPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        return list;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void setData(List<TagModel> tags) {
        tagListData = tags;
        list.removeAllViews();
        for (final TagModel tag : tags) {
            TextView item = new TextView(context);
            item.setPadding(32, 16, 32, 16);
            item.setTextColor(0xff000000);
            item.setText(tag.getTagText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.setTag(tag);
                }
            });
            list.addView(item);
        }
    }

    public List<TagModel> getTagListData() {
        return tagListData;
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    /** Left edge that keeps the popup's right edge under the anchor's. */
    public int getShowX(View anchor, Activity activity) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        list.measure(0, 0);
        return Math.max(0, location[0] + anchor.getWidth() - list.getMeasuredWidth());
    }

    /** Just under the title bar. */
    public int getShowY(Activity activity) {
        return (int) activity.getResources().getDimension(ej.easyjoy.common.R.dimen.title_height);
    }
}
