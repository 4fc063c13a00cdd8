/*
 * Restores notes from a backup zip: it unzips the archive into a cleared temporary folder, parses
 * a fixed-name JSON file there into note models, copies each extracted file named in a model's
 * file name into the note folder for its type under a free name, and inserts that model into the
 * database. Progress, completion and errors go to the optional TaskProgressCall on the thread
 * running the task. Failures before the copy stage report an ImportException type, clear the
 * temporary folder and stop; copy and insert errors are reported and the import goes on.
 */
package ej.easyfone.easynote.task;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.model.NoteItemModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportRunnable implements Runnable {
    private String importFile;
    private TaskProgressCall progressCall;
    private int progress_max;


    /**
     * Set before run to receive callbacks; without one the import runs silently.
     */
    public void setProgressCall(TaskProgressCall progressCall) {
        this.progressCall = progressCall;
    }

    public ImportRunnable(String importFile) {
        this.importFile = importFile;
    }


    @Override
    public void run() {
        File voiceDir = new File(PathUtils.EASYNOTE_VOICE_NOTE_PATH);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        File textDir = new File(PathUtils.EASYNOTE_TEXT_NOTE_PATH);
        if (!textDir.exists()) {
            textDir.mkdirs();
        }
        File checkerDir = new File(PathUtils.EASYNOTE_EASY_CHECKER_PATH);
        if (!checkerDir.exists()) {
            checkerDir.mkdirs();
        }

        if (!new File(importFile).exists()) {
            LogUtils.e("ImportRunnable", "ImportRunnable error:file not exist");
            if(progressCall!=null){
                progressCall.onError(new ImportException("file not exists:"+importFile).setType(ImportException.ImportExceptionType.FILE_NOT_EXIST));
            }
            return;
        }

        LogUtils.i("ImportRunnable", "ready import");

        progress_max=0;
        // Emptied and recreated so only this archive's entries are there when files are matched to
        // notes.
        File import_files = new File(PathUtils.TEMP_IMPORT_FILES_PATH);
        NoteUtils.deleteDirWihtFile(import_files);
        if (!import_files.exists()) {
            import_files.mkdirs();
        }
        ZipInputStream zipIn = null;
        BufferedOutputStream bos = null;
        try {
            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(importFile)));

            byte[] buffer = new byte[2048];
            int count;
            ZipEntry ze;
            while ((ze = zipIn.getNextEntry()) != null) {
                // Counted before the path check, so skipped entries still raise the progress
                // maximum.
                progress_max++;
                String filename = ze.getName();
                LogUtils.i("ImportRunnable", "unzip:" + filename);
                filename = PathUtils.TEMP_IMPORT_FILES_PATH + filename;
                // An entry whose canonical path falls outside the temporary folder, such as a name
                // with ../ segments, is logged and skipped.
                if (!isInsideDir(import_files, new File(filename))) {
                    LogUtils.e("ImportRunnable", "skip entry outside import folder:" + ze.getName());
                    continue;
                }
                PathUtils.deleteFile(filename);
                bos = new BufferedOutputStream(new FileOutputStream(filename));
                // read returns -1 at the end of the current entry, so each pass copies one entry
                // in 2048-byte chunks.
                while ((count = zipIn.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                bos.flush();
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (progressCall != null) {
                progressCall.onError(new ImportException(e.getMessage()).setType(ImportException.ImportExceptionType.FILE_OPEN_ERROR));
            }
            NoteUtils.deleteDirWihtFile(import_files);
            return;
        } finally {
            // A close failure is also reported as FILE_OPEN_ERROR but, unlike the catch above,
            // does not stop the import.
            try {
                if (zipIn != null) {
                    zipIn.closeEntry();
                    zipIn.close();
                }
                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (progressCall != null) {
                    progressCall.onError(new ImportException(e.getMessage()).setType(ImportException.ImportExceptionType.FILE_OPEN_ERROR));
                }
            }
        }
        // Doubled to span both phases, parsing and file matching: 3 entries give 6. progress adds
        // one per parsed note and one per file-and-note comparison, so it is not tied to the entry
        // count.
        progress_max*=2;
        int progress=0;
        LogUtils.i("ImportRunnable", "unzip over,start read data");
        // The archive must hold an entry with exactly this name; without it the import stops with
        // FILE_ERROR.
        String dataJson = PathUtils.TEMP_IMPORT_FILES_PATH + "easy_note_back_up_temp_file.txt";
        File jsonFile = new File(dataJson);
        if (!jsonFile.exists()) {
            LogUtils.e("ImportRunnable", "import file breakdown");
            NoteUtils.deleteDirWihtFile(import_files);
            if (progressCall != null) {
                progressCall.onError(new ImportException("import file breakdown,need file:easy_note_back_up_temp_file.txt").setType(ImportException.ImportExceptionType.FILE_ERROR));
            }
            return;
        }

        List<NoteItemModel> noteItemModels = new ArrayList<>();
        String noteJsonData = NoteUtils.getCurCharFormat(jsonFile);
        LogUtils.i("ImportRunnable", "json data:" + noteJsonData);
        try {
            // Expects a JSON array of note objects; id and noteType use getInt, so a missing or
            // non-numeric value stops the import with ANALYSIS_ERROR, while other fields default
            // to an empty string or 0.
            JSONArray jsonArray = new JSONArray(noteJsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                progress++;
                JSONObject jo = jsonArray.getJSONObject(i);
                NoteItemModel noteItemModel = new NoteItemModel();
                noteItemModel.setId(jo.getInt("id"));
                noteItemModel.setTitle(jo.optString("title"));
                noteItemModel.setDate(jo.optString("date"));
                noteItemModel.setTime(jo.optString("time"));
                noteItemModel.setNoteType(jo.getInt("noteType"));
                noteItemModel.setModifyTime(jo.optString("modifyTime"));
                noteItemModel.setFileSize(jo.optString("fileSize"));
                noteItemModel.setFileName(jo.optString("fileName"));
                noteItemModel.setTextContent(jo.optString("textContent"));
                noteItemModel.setColorData(jo.optString("colorData"));
                noteItemModel.setNoteTag(jo.optString("noteTag"));
                noteItemModel.setRecordDate(jo.optString("recordDate"));
                noteItemModel.setRecordTime(jo.optString("recordTime"));
                noteItemModel.setRecordSize(jo.optString("recordSize"));
                noteItemModel.setRecordRuntime(jo.optString("recordRuntime"));
                noteItemModel.setCheckListAchieveState(jo.optInt("checkListAchieveState"));
                noteItemModels.add(noteItemModel);
                LogUtils.i("ImportRunnable", "json data:" + noteItemModel.getTitle());
                // The JSON text is already in memory, so deleting the file does not affect
                // parsing, and it is no longer among the files matched below.
                jsonFile.delete();
                if(progressCall!=null){
                    progressCall.onProgressChange(progress,progress_max);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("ImportRunnable", "anylize error");
            NoteUtils.deleteDirWihtFile(import_files);
            if (progressCall != null) {
                progressCall.onError(new ImportException(e.getMessage()).setType(ImportException.ImportExceptionType.ANALYSIS_ERROR));
            }
            return;
        }
        File noteTextFiles = new File(PathUtils.EASYNOTE_TEXT_NOTE_PATH);
        if (!noteTextFiles.exists()) {
            noteTextFiles.mkdirs();
        }
        File noteVoiceFiles = new File(PathUtils.EASYNOTE_VOICE_NOTE_PATH);
        if (!noteVoiceFiles.exists()) {
            noteVoiceFiles.mkdirs();
        }
        // Each extracted file is compared with every note still in the list; a note matches when
        // its exported file name contains the extracted file's name.
        for (File file : import_files.listFiles()) {
            Iterator<NoteItemModel> iterator = noteItemModels.iterator();
            while (iterator.hasNext()) {
                NoteItemModel noteItemModel = iterator.next();
                progress++;
                if (noteItemModel.getFileName().contains(file.getName())) {
                    // Keeps the exported path if nothing exists there, otherwise picks a free name
                    // in the type's folder.
                    String targetName = getCopyFileName(new File(noteItemModel.getFileName()), noteItemModel.getNoteType());
                    // A target outside the text, voice and checker folders is logged and its note
                    // dropped unimported.
                    if (!isInNoteDir(targetName)) {
                        LogUtils.e("ImportRunnable", "skip file outside note folders:" + targetName);
                        iterator.remove();
                        continue;
                    }
                    noteItemModel.setFileName(targetName);
                    LogUtils.i("ImportRunnable", "ready copy:" + targetName);
                    File file1 = new File(targetName);
                    if (!file1.exists()) {
                        try {
                            file1.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    PathUtils.copyFile(file.getAbsolutePath(), targetName);
                    noteItemModel.setId(null);
                    // Text notes take their stored content from the copied file, not from the
                    // JSON.
                    if (noteItemModel.getNoteType() == 1) {
                        noteItemModel.setTextContent(NoteUtils.getCurCharFormat(new File(noteItemModel.getFileName())));
                    }
                    // An insert failure reports FILE_IMPOST_ERROR and the loop moves on.
                    try {
                        NoteApplication.getmInstance().getDbService().insert(noteItemModel.getDbData());
                    } catch (Exception e) {
                        if (progressCall != null) {
                            progressCall.onError(new ImportException(e.getMessage()).setType(ImportException.ImportExceptionType.FILE_IMPOST_ERROR));

                        }
                    }
                    // Removing the note keeps a later extracted file from importing it again.
                    iterator.remove();
                    LogUtils.i("ImportRunnable", "already import:" + noteItemModel.getTitle());
                }
                if(progressCall!=null){
                    progressCall.onProgressChange(progress,progress_max);
                }
            }
        }
        // Reached after copy or insert errors as well: the temporary folder is cleared, the import
        // is marked done and onProgressOver is sent.
        NoteUtils.deleteDirWihtFile(import_files);
        NoteDBTools.getInstance().setTaskNoteImportOK();
        if(progressCall!=null){
            progressCall.onProgressOver();
        }


    }

    /**
     * A failure resolving paths counts as outside every note folder.
     */
    private static boolean isInNoteDir(String path) {
        try {
            File f = new File(path);
            return isInsideDir(new File(PathUtils.EASYNOTE_TEXT_NOTE_PATH), f)
                    || isInsideDir(new File(PathUtils.EASYNOTE_VOICE_NOTE_PATH), f)
                    || isInsideDir(new File(PathUtils.EASYNOTE_EASY_CHECKER_PATH), f);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Canonical paths remove . and .. segments and resolve symbolic links before the prefix
     * comparison.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator keeps a sibling with the same prefix out: for base /data/notes,
        // /data/notes/a.txt passes but /data/notes2/a.txt and the folder itself fail.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Appends -1 to the name from PathUtils.getFileNameNoEx and recurses until a path is free. If
     * that name is note and type is 1, it tries note-1.txt in the text folder, then note-1-1.txt.
     * Type 2 uses the voice folder and .amr, type 3 the checker folder and .json; other types get
     * only the -1.
     */
    public String getCopyFileName(File file, int type) {
        String targetFile;
        if (file.exists()) {
            String filename = PathUtils.getFileNameNoEx(file.getName()) + "-1";
            if (type == 1) {
                filename = PathUtils.EASYNOTE_TEXT_NOTE_PATH + filename + ".txt";
            } else if (type == 2) {
                filename = PathUtils.EASYNOTE_VOICE_NOTE_PATH + filename + ".amr";
            } else if (type == 3) {
                filename = PathUtils.EASYNOTE_EASY_CHECKER_PATH + filename + ".json";
            }
            targetFile = getCopyFileName(new File(filename), type);

        } else {
            targetFile = file.getAbsolutePath();
        }
        return targetFile;
    }
}
