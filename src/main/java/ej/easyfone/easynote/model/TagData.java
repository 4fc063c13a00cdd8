package ej.easyfone.easynote.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A tag as the main screen's tag filter lists it: the user's tags after "all" (the list's all-tags name). */
public class TagData extends TagModel {
    public static final String ALL = "all_files_without_tags_by_our_________";

    public TagData(Context context, int id, String name) {
        super(context, id, name);
    }

    public String getName() {
        return getTagText();
    }

    public static List<TagData> getTags(Context context) {
        List<TagData> tags = new ArrayList<>();
        tags.add(new TagData(context, -1, ALL));
        for (TagModel tag : TagModel.getTagList(context)) {
            tags.add(new TagData(context, tag.getId(), tag.getTagText()));
        }
        return tags;
    }
}
