/*
 * Represents one checklist row and converts lists of rows to and from a JSON array string kept as
 * a note's text content. getItemList parses that string into models, and getJsonObj serializes
 * each one back. checkAllCheckList combines both: it loads a note from the database service, sets
 * every row to the same state and rewrites the JSON. It then saves the note to a file and to the
 * database before flagging it as changed.
 */
package ej.easyfone.easynote.model;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.database.NoteDBTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListModel {

	/**
	 * JSON keys shared by getJsonObj and getItemList; renaming one stops lists that were already
	 * saved from being read.
	 */
	interface CheckTag {
		String ID = "id";
		String CHECK_CONTENT = "checkContent";
		String ACHIEVED = "achieved";
		String CREATE_TIME = "createTime";
		String CREATE_DATE = "createDate";
		String MODIFY_TIME = "modifyTime";
	}
	
	private int id = -1;
	private String checkContent;
	private boolean achieved = false;
	private String createDate = "";
	private String createTime = "";
	private String modifyTime = "";
	/** The row's number on the screen (not stored). */
	private int index;
	
	/**
	 * Stamps the creation date, creation time and modify time from DateUtils with argument 0;
	 * getItemList overwrites all three with the saved values right after construction.
	 */
	public CheckListModel(int id, String checkContent){
		this.id = id;
		this.checkContent = checkContent;
		
		createDate = DateUtils.getYMD(0);
		createTime = DateUtils.getHMS(0);
		modifyTime = DateUtils.getModifyTime(0);
		
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCheckContent() {
		return checkContent;
	}

	public void setCheckContent(String checkContent) {
		this.checkContent = checkContent;
	}

	public boolean isAchieved() {
		return achieved;
	}

	public void setAchieved(boolean achieved) {
		this.achieved = achieved;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
	public String toString(){
		return "id:" + id + ",checkContent:" + checkContent + ",achieved:" + achieved;
	}

	/**
	 * Returns null instead of a partial object if any put throws.
	 */
	public JSONObject getJsonObj() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CheckTag.ID, id);
			jsonObject.put(CheckTag.CHECK_CONTENT, checkContent);
			jsonObject.put(CheckTag.ACHIEVED, achieved);
			jsonObject.put(CheckTag.CREATE_TIME, createTime);
			jsonObject.put(CheckTag.CREATE_DATE, createDate);
			jsonObject.put(CheckTag.MODIFY_TIME, modifyTime);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Returns an empty list for null or blank input. Every key is read with getInt, getString or
	 * getBoolean, so a row missing any of the six keys throws JSONException and aborts the whole
	 * list; a row written by getJsonObj has all six.
	 */
	public static List<CheckListModel> getItemList(String content) throws JSONException {
		List<CheckListModel> checkListModels = new ArrayList<CheckListModel>();
		if(content != null && !content.trim().isEmpty()){
			JSONArray jArray = new JSONArray(content);

			for(int i = 0; i < jArray.length(); i++){
				JSONObject jo = (JSONObject)jArray.get(i);
				CheckListModel checkListModel = new CheckListModel(jo.getInt(CheckTag.ID), jo.getString(CheckTag.CHECK_CONTENT));
				checkListModel.setAchieved(jo.getBoolean(CheckTag.ACHIEVED));
				checkListModel.setCreateDate(jo.getString(CheckTag.CREATE_DATE));
				checkListModel.setCreateTime(jo.getString(CheckTag.CREATE_TIME));
				checkListModel.setModifyTime(jo.getString(CheckTag.MODIFY_TIME));
				
				checkListModels.add(checkListModel);
			}
		}

		return checkListModels;
	}

	/**
	 * Order matters here: the note's current file is deleted before saveTextNoteToSdCard writes it
	 * again, and the database row is updated before setTaskNoteChanged. Only parsing can throw
	 * JSONException here, so on a bad list the stack trace is printed and nothing is written.
	 */
	public static void checkAllCheckList(boolean isChecked, int curItemId) {
		NoteItemModel noteItemModel = NoteApplication.getmInstance().getDbService().findById(curItemId);
		try {
			List<CheckListModel> tagModels = getItemList(noteItemModel.getTextContent());
			for(CheckListModel item : tagModels){
				item.setAchieved(isChecked);
			}

			// Achieve state is 1 when all rows were checked and 0 when all were cleared.
			if(isChecked){
				noteItemModel.setCheckListAchieveState(1);
			}else{
				noteItemModel.setCheckListAchieveState(0);
			}

			JSONArray tagListData = new JSONArray();
			for(CheckListModel key : tagModels){
				tagListData.put(key.getJsonObj());
			}
			noteItemModel.setTextContent(tagListData.toString());
			noteItemModel.setModifyTime(DateUtils.getModifyTime(0));

			PathUtils.deleteFile(noteItemModel.getFileName());
			PathUtils.saveTextNoteToSdCard(noteItemModel, noteItemModel.getTextContent());
			NoteApplication.getmInstance().getDbService().updateById(noteItemModel.getDbData(), noteItemModel.getId());
			NoteDBTools.getInstance().setTaskNoteChanged(noteItemModel.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
