/*
 * Finds notes whose title or text content contains a keyword and sends them to the handler as
 * message code 2, with the list in the bundle under search_data.
 */
package ej.easyfone.easynote.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ej.easyfone.easynote.model.NoteItemModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRunnable implements Runnable{
    private String keyWord;
    private List<NoteItemModel> noteItemModels;

    private Handler handler;
    public SearchRunnable(Handler handler,String keyWord,List<NoteItemModel> noteItemModels){
        this.keyWord=keyWord;
        this.noteItemModels=noteItemModels;
        this.handler=handler;
    }
    @Override
    public void run() {
        // With a null list no message is sent at all.
        if (noteItemModels!=null){
            ArrayList<NoteItemModel> resultList=new ArrayList<>();
            for (NoteItemModel noteItemModel:noteItemModels){
                String title=noteItemModel.getTitle();
                // Matching uses String.indexOf, so it is case-sensitive, and an empty keyword
                // matches every non-empty title.
                if (title!=null && title.length() >0){
                    int titleIndex=title.indexOf(keyWord);
                    if (titleIndex!=-1){
                        resultList.add(noteItemModel);
                    }
                }
            }
            // Content matches come after all title matches and are skipped if already added; for
            // keyword ab, notes A titled abc, B with content xab and C with both give [A, C, B].
            for (NoteItemModel noteItemModel:noteItemModels){
                String content=noteItemModel.getTextContent();
                if (content!=null && content.length()>0){
                    int contentIndex=content.indexOf(keyWord);
                    if (contentIndex!=-1 && !resultList.contains(noteItemModel)){
                        resultList.add(noteItemModel);
                    }
                }

            }
            Message msg=new Message();
            msg.what=2;
            Bundle b=new Bundle();
            b.putParcelableArrayList("search_data",resultList);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
}
