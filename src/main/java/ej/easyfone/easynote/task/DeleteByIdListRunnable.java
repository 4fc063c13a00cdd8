/*
 * Deletes a batch of notes off the main thread: for each id it removes the note's file, then its
 * database row, then drops the id from the adapter's list. When the whole list is done it sends
 * message code 1 to the handler.
 */
package ej.easyfone.easynote.task;

import android.os.Handler;
import android.util.Log;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.adapter.NoteListAdapter;

import java.io.File;
import java.util.List;

public class DeleteByIdListRunnable implements Runnable{
    private Handler handler;
    private List<Integer> deleteIdList;
    private NoteListAdapter adapter;

    public DeleteByIdListRunnable(Handler handler,List<Integer> deleteIdList,NoteListAdapter adapter){
        this.handler=handler;
        this.deleteIdList=deleteIdList;
        this.adapter=adapter;
    }
    @Override
    public void run() {

        try {
            // Waits about half a second before deleting; an interrupt only prints its stack trace
            // and the deletes still run.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        for (int id:deleteIdList){
            String path= NoteApplication.getmInstance().getDbService().getFilePathById(id);
            Log.i("startTask","delete path:"+path);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }

            NoteApplication.getmInstance().getDbService().deleteById(id);
            adapter.deleteOverHeadList(id);
        }
        // Sent once after the loop, even when the id list is empty.
        handler.sendEmptyMessage(1);
    }
}
