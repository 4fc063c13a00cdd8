/*
 * Removes every note with one id from the full list, then looks up that note's position in the
 * current list and reports id and position to the handler as message code 3. The current list
 * itself is not changed.
 */
package ej.easyfone.easynote.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ej.easyfone.easynote.model.NoteItemModel;

import java.util.Iterator;
import java.util.List;

public class DeleteRunnable implements Runnable{

    private int id;
    private List<NoteItemModel> allList; //所有笔记列表
    private List<NoteItemModel> curList; //当前笔记列表
    private Handler handler;
    public DeleteRunnable(Handler handler,int id,List<NoteItemModel> allList,List<NoteItemModel> curList){
        this.id=id;
        this.allList=allList;
        this.curList=curList;
        this.handler=handler;
    }
    @Override
    public void run() {
        // The iterator's remove lets entries be dropped while looping over the same list.
        for (Iterator<NoteItemModel> iterator=allList.iterator();iterator.hasNext();){
            NoteItemModel noteItemModel=iterator.next();
            if (noteItemModel.getId() == id){
                iterator.remove();
                Log.i("DeleteRunnable","delete id:"+id);
            }
        }
        // Stays -1 when no current entry matches; with several matches it ends as the indexOf
        // result for the last one found.
        int index=-1;
        for (NoteItemModel noteItemModel:curList){
            if (noteItemModel.getId()==id){
                index=curList.indexOf(noteItemModel);
                Log.i("DeleteRunnable","delete index:"+index);
            }
        }
        Message msg=new Message();
        msg.what=3;
        msg.arg1=id;
        msg.arg2=index;
        handler.sendMessage(msg);
    }
}
