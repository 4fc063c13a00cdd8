/*
 * Builds a popup holding a vertical list of tag rows and hands the tapped row's tag to one
 * TagSelectListener. When editable is set, a last "edit tags" row hands null instead. setData
 * rebuilds the rows and keeps the list. setTags copies the list, can sort every entry after the
 * first, rebuilds, and then bolds the selected row. setSelectedTag and setSortMode store their
 * setting and rerun setTags from the kept list, so setEditable has to come before them for the
 * edit row to appear. getShowX and getShowY place the popup under an anchor and the title bar.
 */
package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.model.TagData;
import ej.easyfone.easynote.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/** The list of tags to give a note; a tap hands the tag to the listener. */
public class TagSelectPopup extends BasePopup {
    public interface TagSelectListener {
        void setTag(TagModel tag);
    }

    private LinearLayout list;
    /**
     * The list is kept so that setSelectedTag and setSortMode can rebuild from it. It starts
     * empty, so calling either of them before any data arrives builds no tag rows.
     */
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
        // The list is kept exactly as passed in; setTags passes its own copy, so the kept list
        // follows the order that is shown.
        tagListData = tags;
        list.removeAllViews();
        for (final TagModel tag : tags) {
            TextView item = new TextView(context);
            item.setPadding(32, 16, 32, 16);
            item.setTextColor(0xff000000);
            // A TagData whose text equals TagData.ALL shows the localized "all" label, and every
            // other tag shows its own text.
            item.setText(tag instanceof TagData && TagData.ALL.equals(tag.getTagText())
                    ? context.getString(ej.easyjoy.easynote.cn.R.string.all_tag_files) : tag.getTagText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, so a listener set after setData
                    // still receives the tap.
                    if (listener != null) listener.setTag(tag);
                }
            });
            list.addView(item);
        }
        // The edit row is added after all tag rows, so child i is still data item i, which setTags
        // relies on when it bolds rows by index.
        if (editable) {
            TextView edit = new TextView(context);
            edit.setPadding(32, 16, 32, 16);
            edit.setTextColor(0xff3f51b5);
            edit.setText(ej.easyjoy.easynote.R.string.old_edit_tags);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.setTag(null);
                }
            });
            list.addView(edit);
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
        // Passing 0 for both specs means UNSPECIFIED, which gives the list's natural width before
        // it is shown. For example, an anchor at x=900 with width 100 and a list 300 wide gives
        // 700. A list wider than the anchor's right edge is clamped to 0.
        list.measure(0, 0);
        return Math.max(0, location[0] + anchor.getWidth() - list.getMeasuredWidth());
    }

    /** Just under the title bar. */
    public int getShowY(Activity activity) {
        return (int) activity.getResources().getDimension(ej.easyjoy.common.R.dimen.title_height);
    }

    /** The main screen's tag filter: tags as TagData; with editable, a last row (null) manages the tags. */
    public interface OnTagSelectListener {
        void onTagSelected(TagData tag);
    }

    /**
     * Read only by setData, so it affects only the next rebuild.
     */
    private boolean editable;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnTagSelectListener(final OnTagSelectListener listener) {
        setListener(new TagSelectListener() {
            @Override
            public void setTag(TagModel tag) {
                listener.onTagSelected((TagData) tag);
            }
        });
    }

    private TagModel selectedTag;
    private boolean sortByCount;

    /** Tags with the "all" entry first; with the sort mode on, the others by their number of notes. */
    public void setTags(List<TagData> tags) {
        List<TagModel> data = new ArrayList<TagModel>(tags);
        // Only the sublist after index 0 is sorted, which keeps the first entry in place.
        // Collections.sort on a subList reorders the copy in place using the elements' natural
        // ordering.
        if (sortByCount && data.size() > 1) java.util.Collections.sort(data.subList(1, data.size()));
        setData(data);
        for (int i = 0; i < data.size(); i++) {
            // With no selected tag, row 0 is bold; otherwise every row whose text equals the
            // selected tag's text is bold. The loop stops at data.size(), so the edit row is never
            // touched.
            boolean selected = selectedTag == null ? i == 0 : selectedTag.getTagText().equals(data.get(i).getTagText());
            ((TextView) list.getChildAt(i)).setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }

    /** The list's current tag (null: all), shown in bold. */
    public void setSelectedTag(TagModel tag) {
        selectedTag = tag;
        // The raw cast lets the kept TagModel list pass as TagData; setTags copies it again before
        // sorting.
        setTags(new ArrayList<TagData>((List) tagListData));
    }

    public void setSortMode(boolean byCount) {
        sortByCount = byCount;
        setTags(new ArrayList<TagData>((List) tagListData));
    }

    public int getPopupWidth() {
        return getWidth();
    }
}
