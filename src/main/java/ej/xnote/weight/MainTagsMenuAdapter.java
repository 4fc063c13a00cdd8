package ej.xnote.weight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The rows of the tag menu: tag name and its record count, the chosen tag marked. */
public class MainTagsMenuAdapter extends ArrayAdapter<MainTagsMenuAdapter.TagModel> {
    public static class TagModel {
        private final long id;
        private final String name;
        private final int color;
        private final int count;
        private boolean choose;
        private final String userId;
        private final long updateTime;
        private final int deleteState;

        public TagModel(long id, String name, int color, int count, boolean choose, String userId, long updateTime, int deleteState) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.count = count;
            this.choose = choose;
            this.userId = userId;
            this.updateTime = updateTime;
            this.deleteState = deleteState;
        }

        public long getId() { return id; }
        public String getName() { return name; }
        public int getColor() { return color; }
        public int getCount() { return count; }
        public boolean isChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }
        public String getUserId() { return userId; }
        public long getUpdateTime() { return updateTime; }
        public int getDeleteState() { return deleteState; }
    }

    public MainTagsMenuAdapter(Context context, List<TagModel> tags) {
        super(context, android.R.layout.simple_list_item_1, tags);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        TagModel tag = getItem(position);
        view.setText((tag.isChoose() ? "✓ " : "") + tag.getName() + " (" + tag.getCount() + ")");
        view.setTextColor(tag.getColor() == 0 ? 0xFF212121 : tag.getColor() | 0xFF000000);
        return view;
    }
}
