package ej.easyfone.easynote.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One item of an old-format checklist; the record keeps the list as a JSON array (also in its .dat file). */
public class CheckItemData {
    private int id;
    private String checkContent;
    private boolean achieved;
    private int index;
    private String createDate;
    private String createTime;
    private String modifyTime;

    public CheckItemData(int id, String checkContent) {
        this.id = id;
        this.checkContent = checkContent;
        Date now = new Date();
        createDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now);
        createTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        modifyTime = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.US).format(now);
    }

    public int getId() { return id; }
    public String getCheckContent() { return checkContent; }
    public void setCheckContent(String checkContent) { this.checkContent = checkContent; }
    public boolean isAchieved() { return achieved; }
    public void setAchieved(boolean achieved) { this.achieved = achieved; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("checkContent", checkContent).put("achieved", achieved)
                .put("createDate", createDate).put("createTime", createTime).put("modifyTime", modifyTime);
    }

    public static List<CheckItemData> fromJsonList(String json) throws JSONException {
        List<CheckItemData> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CheckItemData d = new CheckItemData(o.getInt("id"), o.getString("checkContent"));
            d.achieved = o.getBoolean("achieved");
            d.createDate = o.optString("createDate", d.createDate);
            d.createTime = o.optString("createTime", d.createTime);
            d.modifyTime = o.optString("modifyTime", d.modifyTime);
            list.add(d);
        }
        return list;
    }
}
