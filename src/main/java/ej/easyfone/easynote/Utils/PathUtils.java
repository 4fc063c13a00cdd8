package ej.easyfone.easynote.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import ej.xnote.vo.Record;

import android.os.Environment;
import android.provider.MediaStore;

import ej.easyfone.easynote.model.NoteItemModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The folders of the old note layer on external storage, and file helpers. */
public class PathUtils {
    /**
     * Read once when the class loads. Every folder below ends in "/", so names are appended
     * directly.
     */
    public static final String EXTERNAL = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String EASYNOTE_ROOT = EXTERNAL + "/EasyNoteNew/";
    public static final String EASYNOTE_TEXT_NOTE_PATH = EASYNOTE_ROOT + "TextNote/";
    public static final String EASYNOTE_VOICE_NOTE_PATH = EASYNOTE_ROOT + "VoiceNote/";
    /** Where the newer screens keep audio, a folder a month (BackUpUtils.getWebAudioPathByTime). */
    public static String getRootPath(Context context) { return EASYNOTE_VOICE_NOTE_PATH; }

    public static final String EASYNOTE_EASY_CHECKER_PATH = EASYNOTE_ROOT + "CheckList/";
    /** Where a voice note is copied to be shared. */
    public static final String recordDir = EASYNOTE_ROOT + "Share/";
    public static final String EASYNOTE_DATABASE_NOTE_PATH = EASYNOTE_ROOT + "System/database/";
    /** The text notes' files (easynote<stamp>.dat). */
    public static final String NOTE_PATH = EASYNOTE_TEXT_NOTE_PATH;
    /** Where a note is copied to be shared as a file. */
    public static final String SHARE_PATH = EASYNOTE_ROOT + "Share/";
    public static final String shareDirPath = SHARE_PATH;
    /** The note picture shared last (without .png). */
    public static final String imageName = SHARE_PATH + "share_note_image";
    public static final String PICTURE_PATH = SHARE_PATH + "share_note_picture";
    /** The viewer's note pictures, from its text menu and from its long-press menu. */
    public static final String textMenuDir = SHARE_PATH + "TextMenu/";
    public static final String textTouchDir = SHARE_PATH + "TextTouch/";

    /** Writes the text note's content to its file (its fileName); false on failure. */
    public static boolean saveRecordToFile(Record record) {
        if (record == null || record.fileName == null || record.fileName.isEmpty()) return false;
        File file = new File(record.fileName);
        // The note's folders are made first so that the first note can be saved.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Null content writes an empty file. UTF-8 matches how getCurCharFormat reads it back.
            out.write(record.textContent == null ? new byte[0] : record.textContent.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes sure the note has a file holding its text, giving it one under NOTE_PATH if it has none. */
    public static boolean prepareRecordFile(Record record) {
        if (record != null && (record.fileName == null || record.fileName.isEmpty())) {
            // The name is unique per time stamp, as in NOTE_PATH + "easynote" + stamp + ".dat". A
            // note that already has a name keeps it.
            record.fileName = NOTE_PATH + "easynote" + DateUtils.getTimeStamp() + ".dat";
        }
        // A null record gives false.
        return saveRecordToFile(record);
    }

    /** The file path behind a file:// or content:// uri (a content uri's data column, else a copy in the cache). */
    public static String getPath(Context context, Uri uri) {
        // A file uri carries its path directly.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // If the provider has no data column or refuses the query, the method falls through to
        // copying.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
        } catch (Exception ignored) {
        }
        // getName keeps only the last part, so the copy stays in the cache folder. "shared.txt" is
        // used when the uri has no segment. A later copy with the same name replaces the earlier
        // one.
        String name = uri.getLastPathSegment() == null ? "shared.txt" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            // A null or failing stream gives "" (not null).
            return "";
        }
        return copy.getPath();
    }
    public static final String EASYNOTE_PICTURE_NOTE_PATH = EASYNOTE_ROOT + "Picture/";
    public static final String EASYNOTE_BACKUP_PATH = EASYNOTE_ROOT + "BackUp/";
    public static final String TEMP_IMPORT_FILES_PATH = EASYNOTE_ROOT + "System/import/";
    /** The picture made for sharing (the caller adds the extension). */
    public static final String EASYNOTE_SHARE_TEMP_PIC = EASYNOTE_ROOT + "System/share_temp_pic";

    /** Writes data as the file of the note (its fileName), creating the folders; false on failure. */
    public static boolean saveTextNoteToSdCard(NoteItemModel item, String data) {
        File file = new File(item.getFileName());
        // Same rule as saveRecordToFile: folders first, UTF-8, and an empty file for null data.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies a file, creating the target's folders; false on failure. */
    public static boolean copyFile(String from, String to) {
        new File(to).getParentFile().mkdirs();
        // An existing target file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Only plain files are deleted; folders and missing paths are left alone.
        if (file.isFile()) file.delete();
    }

    /** The file name without its extension. */
    public static String getFileNameNoEx(String name) {
        // A null name is returned as null, and a leading dot keeps the name whole.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFiles(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a folder with files in it can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFiles(child);
        }
        file.delete();
    }

    public static final String PICTURE_DIR = EASYNOTE_ROOT + "Picture/";
    /** Share picture path without the extension. */
    public static final String imageFileName = EASYNOTE_ROOT + "share_image";

    public static final String ROOT_PATH = EASYNOTE_ROOT;
    public static final String DATA_PATH = EASYNOTE_ROOT + "Data/";
    public static final String dataDir = DATA_PATH;
    public static final String noteDir = EASYNOTE_TEXT_NOTE_PATH;
    public static final String noteDirPath = NOTE_PATH;
    public static final String SHARE_IMAGE_NAME = EASYNOTE_ROOT + "share/share_image";

    /** Writes the record's text into its file (the old checklist format keeps its JSON there too). */
    public static void saveRecord(ej.xnote.vo.Record record) {
        // A null record or name does nothing. Failures are only logged.
        if (record == null || record.fileName == null) return;
        File file = new File(record.fileName);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write((record.textContent == null ? "" : record.textContent).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecord(String fileName) {
        if (fileName != null) new File(fileName).delete();
    }

    /** The file path of a file:// uri, or of a content:// uri whose provider gives its _data column; else null. */
    public static String getFilePath_below19(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // null when the provider gives no row. The column itself may also be null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Makes an empty file at path (and its folders); false when it cannot. */
    public static boolean createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // An existing file is kept as it is and gives true.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The name the settings and background screens call getPath by. */
    public static String getPath_above19(Context context, Uri uri) {
        // Same result as getPath, including "" when the copy fails.
        return getPath(context, uri);
    }
}
