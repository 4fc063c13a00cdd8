/*
 * Represents a user tag with an id, a text and the number of notes that use it, and converts tag
 * lists to and from a JSON array string. getTagList reads that string from the database service
 * and getItemList builds models from it. getTagListString and getDefaultSettingTagList produce the
 * string in the same shape. Every constructor call and every setTagText queries the database for
 * the note count, which compareTo then uses to order tags.
 */
package ej.easyfone.easynote.model;

import android.content.Context;
import android.util.Log;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyjoy.easynote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagModel implements Comparable<TagModel>{

    /**
     * Keys of each tag object in the stored array, shared by getTagJsonObj and getItemList.
     */
    interface Tag {
        String TAG_ID = "tag_id";
        String TAG_STR = "tag_string";
    }

    private int id;
    private String tagText;
    private int tagNumber = 0;//tag note count

    /**
     * Runs one database count query per tag, so parsing a list of n tags issues n queries.
     */
    public TagModel(Context mContext, int id, String tagText) {
        super();
        this.id = id;
        this.tagText = tagText;

        tagNumber = NoteApplication.getmInstance().getDbService().getNoteNumberByTag(mContext, this.tagText);
    }


    public int getTagNumber() {
        return tagNumber;
    }

    /**
     * Orders by note count descending, then by id descending: a tag with count 5 compared against
     * one with count 2 gives 2 - 5 = -3, so it sorts first; equal counts fall back to the ids in
     * the same way.
     */
    public int compareTo(TagModel comCompareTagModel) {
        int number = comCompareTagModel.getTagNumber() - this.getTagNumber();

        if(number == 0){
            number = comCompareTagModel.getId() - this.id;
        }

        return number;
    }

    @Override
    public String toString() {
        return "id:" + id + ",tagText:" + tagText;
    }

    /**
     * Returns a value from 0 to 3, using a new Random on each call.
     */
    public static int getRandomColorIndex() {
        Random random = new Random();
        return random.nextInt(4);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText, Context mContext) {
        this.tagText = tagText;

        tagNumber = NoteApplication.getmInstance().getDbService().getNoteNumberByTag(mContext, this.tagText);
    }

    /**
     * Builds the initial list of three tags with ids 0, 1 and 2 from string resources, in the same
     * shape that getItemList reads.
     */
    public static String getDefaultSettingTagList(Context context) {
        JSONArray tagListData = new JSONArray();
        tagListData.put(getTagJsonObj(0, context.getResources().getString(R.string.old_tag_life)));
        tagListData.put(getTagJsonObj(1, context.getResources().getString(R.string.sunday)));
        tagListData.put(getTagJsonObj(2, context.getResources().getString(R.string.old_tag_study)));
        return tagListData.toString();
    }

    public static JSONObject getTagJsonObj(int id, String tagText) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(Tag.TAG_ID, id);
            jsonObject.put(Tag.TAG_STR, tagText);
            Log.i("TagModel", "getTagJsonObj:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }


    /**
     * Null or blank input gives an empty list; optInt and optString turn a missing id into 0 and a
     * missing text into an empty string instead of throwing.
     */
    public static List<TagModel> getItemList(Context context, String tagListString) throws JSONException {
        List<TagModel> tagList = new ArrayList<TagModel>();
        if (tagListString != null && !tagListString.trim().isEmpty()) {
            JSONArray jArray = new JSONArray(tagListString);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = (JSONObject) jArray.get(i);
                TagModel tagModel = new TagModel(context, jo.optInt(Tag.TAG_ID), jo.optString(Tag.TAG_STR));
                tagList.add(tagModel);
            }
        }

        return tagList;
    }

    /**
     * On a parse failure, the stack trace is printed and the empty list created above is returned.
     */
    public static List<TagModel> getTagList(Context context) {
        List<TagModel> tagList = new ArrayList<TagModel>();
        String tagListString = NoteApplication.getmInstance().getDbService().getTagListData();
        try {
            tagList = TagModel.getItemList(context, tagListString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return tagList;
    }

    /**
     * Selects in the view the tag whose text equals the note's tag, taking the first match in the
     * popup's list.
     */
    public static void initNoteTag(NoteItemModel curNoteItemModel, TagSelectView selectTagView, TagSelectPopup tagSelectPopup) {
        if (curNoteItemModel.getNoteTag() != null && !curNoteItemModel.getNoteTag().trim().isEmpty()) {
            List<TagModel> tagList = tagSelectPopup.getTagListData();

            for (TagModel tagModel : tagList) {
                if (curNoteItemModel.getNoteTag().equals(tagModel.getTagText())) {
                    selectTagView.setTagModel(tagModel);
                    return;
                }
            }
            // No listed tag matched, so the note's tag is cleared; the view is left as it was.
            curNoteItemModel.setNoteTag("");
        } else {
            selectTagView.setTagModel(null);
        }
    }

    public static String getTagListString(List<TagModel> tagList) {
        JSONArray tagListData = new JSONArray();
        for (TagModel tagModel : tagList) {
            tagListData.put(TagModel.getTagJsonObj(tagModel.getId(), tagModel.getTagText()));
        }
        return tagListData.toString();
    }

}
