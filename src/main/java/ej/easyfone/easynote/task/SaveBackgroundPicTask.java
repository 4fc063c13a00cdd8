/*
 * Writes a background image to a fixed file under the app root on the calling thread. Then, on the
 * main thread, it stores that path in the background setting row and calls the listener. If
 * writing fails the setting is left unchanged and the listener is never called.
 */
package ej.easyfone.easynote.task;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.ImageUtil;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBackgroundPicTask implements Runnable {

    public interface SaveListener {
        void saveOver();
    }

    private Bitmap bitmap;
    private SaveListener saveListener;
    public SaveBackgroundPicTask(Bitmap bitmap, SaveListener saveListener) {
        this.bitmap = bitmap;
        this.saveListener = saveListener;
    }

    /**
     * Bound to the main looper, so the task can be built on any thread while the database update
     * below runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        String filePath = PathUtils.EASYNOTE_ROOT + "note_background.png";
        File bpFile = new File(filePath);
        try {
            // An earlier image at the same path is deleted so the new file replaces it.
            if (bpFile.exists()) {
                bpFile.delete();
            }
            bpFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(bpFile);
            bitmap = ImageUtil.convertBitmap2Jpg(bitmap);
            // Saved as PNG, which ignores the quality argument of 40, after conversion by
            // ImageUtil.
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final ContentValues contentValues = new ContentValues();
        // The row is chosen by the fixed background setting id.
        contentValues.put("ID", DatabaseHelper.SettingColumns.SettingItem.BACKGROUND_PATH_ID);
        contentValues.put("SETTING_KEY", "BACKGROUND_PATH");
        contentValues.put("SETTING_VALUE", filePath);
        Log.i("SettingActivity", "path:" + filePath);

        handler.post(new Runnable() {
            @Override
            public void run() {
                NoteApplication.getmInstance().getDbService().updateSettingById(contentValues);
                if (null != saveListener) {
                    saveListener.saveOver();
                }
            }
        });
    }

}
