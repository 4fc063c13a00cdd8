package ej.xnote.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One item of an old-format checklist, kept as a JSON array in the record's text or its .dat file. */
public class Check {
    public int id;
    public String checkContent;
    public String createDate;
    public String createTime;
    public String modifyTime;
    public boolean achieved;

    public static List<Check> getItemList(String json) throws JSONException {
        List<Check> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Check c = new Check();
            c.id = o.getInt("id");
            c.checkContent = o.getString("checkContent");
            c.achieved = o.getBoolean("achieved");
            c.createDate = o.getString("createDate");
            c.createTime = o.getString("createTime");
            c.modifyTime = o.getString("modifyTime");
            list.add(c);
        }
        return list;
    }
}
