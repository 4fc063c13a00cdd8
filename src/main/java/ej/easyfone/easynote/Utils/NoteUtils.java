package ej.easyfone.easynote.Utils;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class NoteUtils {
    /** True when a file can be made in the note folder (storage present and writable). */
    public static boolean checkCanCreateFile(Activity activity) {
        File dir = new File(PathUtils.EASYNOTE_ROOT);
        File probe = new File(dir, ".probe");
        try {
            if (!dir.exists() && !dir.mkdirs()) return false;
            probe.delete();
            return probe.createNewFile() && probe.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /** The text of a note file (UTF-8). */
    public static String getCurCharFormat(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Deletes a folder with everything in it. */
    public static void deleteDirWihtFile(File dir) {
        if (dir != null && dir.exists()) PathUtils.deleteFiles(dir);
    }
}
