package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.task.TaskManager;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs up every note into a zip that ImportRunnable reads: easy_note_back_up_temp_file.txt (a JSON
 * array of the notes' rows) and each note's file under its own name. Shows the zip's path when done.
 */
public class BackUpPopup extends BasePopup {
    private TextView textView;

    public BackUpPopup(Activity activity) {
        super(activity);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        textView = new TextView(context);
        textView.setPadding(48, 48, 48, 48);
        textView.setBackgroundColor(0xffffffff);
        textView.setTextColor(0xff000000);
        return textView;
    }

    @Override
    protected void onDismissDialog() {
    }

    @Override
    public void showDialogAtCenterWithBackground(int animStyle) {
        textView.setText(R.string.back_up_running);
        super.showDialogAtCenterWithBackground(animStyle);
        final Handler handler = new Handler(Looper.getMainLooper());
        TaskManager.getManager().executeTask(new Runnable() {
            @Override
            public void run() {
                final String zip = backUp();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText((CharSequence) (zip == null ? context.getString(R.string.back_up_failed)
                                : context.getString(R.string.back_up_done, zip)));
                    }
                });
            }
        });
    }

    /** Writes the zip of all notes; its path, or null on failure. */
    static String backUp() {
        File zip = new File(PathUtils.EASYNOTE_BACKUP_PATH + "EasyNote" + DateUtils.getDate() + ".zip");
        zip.getParentFile().mkdirs();
        JSONArray notes = new JSONArray();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (NoteItemModel note : NoteApplication.getmInstance().getDbService().findAll(null)) {
                JSONObject jo = new JSONObject();
                jo.put("id", note.getId());
                for (String column : NoteItemModel.COLUMNS) {
                    jo.put(column, note.getDbData().get(column));
                }
                notes.put(jo);
                File file = note.getFileName() == null ? null : new File(note.getFileName());
                if (file != null && file.isFile()) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    }
                    out.closeEntry();
                }
            }
            out.putNextEntry(new ZipEntry("easy_note_back_up_temp_file.txt"));
            out.write(notes.toString().getBytes("UTF-8"));
            out.closeEntry();
            return zip.getAbsolutePath();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            zip.delete();
            return null;
        }
    }
}
