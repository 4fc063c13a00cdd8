/*
 * Copies notes from an older on-device database into current storage, then deletes the old folder
 * and tells the listener. If the database file checked first is missing it only notifies.
 * Otherwise it reads every note_record row, newest modification first, then keeps the note type
 * chosen by the package name. Each kept note whose file still exists is copied to a new name in
 * the current folder for its type and inserted as a new row.
 */
package ej.easyfone.easynote.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.database.DbService;
import ej.easyfone.easynote.model.NoteItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecoverVersion35Data implements Runnable {

    /**
     * Called when recovery ends, from each exit path of run, whether or not anything was copied.
     */
    public interface Listener {
        void recoverOver();
    }

    private String pkg;
    private Listener listener;

    /**
     * pkg selects which note types are recovered; null or an unrecognised value recovers every
     * type.
     */
    public RecoverVersion35Data(Listener listener, String pkg) {
        this.listener = listener;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        File newFile = new File(PathUtils.EASYNOTE_DATABASE_NOTE_PATH + "EasyNote.db");
        if (!newFile.exists()) {
            if (null != listener) {
                listener.recoverOver();
            }
            return;
        }

        SQLiteDatabase db = null;
        // An open failure notifies the listener and returns before the old folder is deleted, so
        // the old data stays.
        try {
            db = SQLiteDatabase.openOrCreateDatabase(PathUtils.EXTERNAL + "/EasyNote/System/database/EasyNote.db", null);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.recoverOver();
            }
            return;
        }
        if (db != null) {
            List<NoteItemModel> modelList = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ");
            sb.append("note_record");
            sb.append(" ORDER BY ");
            sb.append("EASYNOTE_MODITY_TIME");
            sb.append(" DESC ,");
            sb.append("ID");
            sb.append(" DESC ");

            Cursor cursor = db.rawQuery(sb.toString(), null);
            while ( null != cursor && cursor.moveToNext() ) {
                NoteItemModel model = new NoteItemModel().setModelData(cursor);
                // Three package names each keep one note type, 1, 2 or 3; any other value, or
                // null, keeps every row.
                if ( pkg != null && pkg.equals("ej.easyjoy.easynote.text.cn") ) {
                    if( model.getNoteType() == 1 ) {
                        modelList.add(model);
                    };
                } else if ( pkg != null && pkg.equals("ej.easyjoy.easyrecorder.cn") ) {
                    if( model.getNoteType() == 2 ) {
                        modelList.add(model);
                    };
                } else if ( pkg != null && pkg.equals("ej.easyjoy.easychecker.cn") ) {
                    if( model.getNoteType() == 3 ) {
                        modelList.add(model);
                    };
                } else {
                    modelList.add(model);
                }
                Log.i("RecoverVersion35Data", "old data:"+model);
            }
            if( cursor != null )
                cursor.close();

            // Notes whose file is missing are skipped; each copied note gets a new file name built
            // from the current date and has its id cleared before the insert.
            for (NoteItemModel item : modelList) {
                DbService dbService = NoteApplication.getmInstance().getDbService();
                File file = new File(item.getFileName());
                if (file.exists()) {
                    if (item.getNoteType() == 1) {
                        String newPath = PathUtils.EASYNOTE_TEXT_NOTE_PATH + "easynote" + DateUtils.getDate() + ".dat";
                        // Text is read from the old file object and written by
                        // saveTextNoteToSdCard, which is given the model already carrying the new
                        // path.
                        String oldData = NoteUtils.getCurCharFormat(file);
                        item.setFileName(newPath);
                        PathUtils.saveTextNoteToSdCard(item, oldData);
                        item.setId(null);
                        dbService.insert(item.getDbData());
                    } else if (item.getNoteType() == 2) {
                        try {
                            File file1 = new File(item.getFileName());
                            if (file1.exists()) {
                                String newPath = PathUtils.EASYNOTE_VOICE_NOTE_PATH + "easynote" + DateUtils.getDate() + ".amr";
                                // The copy needs the old path, so setFileName comes after it; any
                                // failure is printed and the note is skipped.
                                PathUtils.copyFile(item.getFileName(), newPath);
                                item.setFileName(newPath);
                                item.setId(null);
                                dbService.insert(item.getDbData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getNoteType() == 3) {
                        String newPath = PathUtils.EASYNOTE_EASY_CHECKER_PATH + "easynote" + DateUtils.getDate() + ".dat";
                        item.setFileName(newPath);
                        String curContent = NoteUtils.getCurCharFormat(file);
                        PathUtils.saveTextNoteToSdCard(item, curContent);
                        item.setId(null);
                        dbService.insert(item.getDbData());
                    }
                }
            }
        }
        // Removes the whole old EasyNote folder, the old database inside it included, once all
        // notes are handled.
        PathUtils.deleteFiles(new File(PathUtils.EXTERNAL + "/EasyNote/"));
        if (null != listener) {
            listener.recoverOver();
        }
    }
}
