/*
 * When started, creates the text-note, voice-note and checker folders, then stops itself.
 */
package ej.easyfone.easynote.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ej.easyfone.easynote.Utils.PathUtils;

import java.io.File;

/** Started with the app: makes sure the note folders exist, then stops. */
public class FileCheckService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (String path : new String[]{PathUtils.EASYNOTE_TEXT_NOTE_PATH, PathUtils.EASYNOTE_VOICE_NOTE_PATH,
                PathUtils.EASYNOTE_EASY_CHECKER_PATH}) {
            new File(path).mkdirs();
        }
        // stopSelf(startId) stops only if no newer start arrived. START_NOT_STICKY means the
        // service is not recreated after being killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
