package ej.easyfone.easynote.Utils;

import android.os.Environment;

import ej.easyfone.easynote.model.NoteItemModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The folders of the old note layer on external storage, and file helpers. */
public class PathUtils {
    public static final String EXTERNAL = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String EASYNOTE_ROOT = EXTERNAL + "/EasyNoteNew/";
    public static final String EASYNOTE_TEXT_NOTE_PATH = EASYNOTE_ROOT + "TextNote/";
    public static final String EASYNOTE_VOICE_NOTE_PATH = EASYNOTE_ROOT + "VoiceNote/";
    public static final String EASYNOTE_EASY_CHECKER_PATH = EASYNOTE_ROOT + "CheckList/";
    public static final String EASYNOTE_DATABASE_NOTE_PATH = EASYNOTE_ROOT + "System/database/";
    /** Where a note file is copied under its title before it is shared. */
    public static final String recordDir = EASYNOTE_ROOT + "Share/";

    /** Writes data as the file of the note (its fileName), creating the folders; false on failure. */
    public static boolean saveTextNoteToSdCard(NoteItemModel item, String data) {
        File file = new File(item.getFileName());
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyFile(String from, String to) throws IOException {
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFiles(child);
        }
        file.delete();
    }
}
