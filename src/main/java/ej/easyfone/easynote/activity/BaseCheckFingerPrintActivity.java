package ej.easyfone.easynote.activity;

import android.content.Intent;
import android.view.View;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyfone.easynote.popup.HintPopup;
import ej.easyfone.easynote.popup.RenamePopup;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyjoy.easynote.R;

/**
 * The older screens' base: the core layer's fingerprint-lock screen with the members the older
 * screens call (results on leaving, background picture, theme tag).
 */
public class BaseCheckFingerPrintActivity extends ej.xnote.ui.base.BaseCheckFingerPrintActivity {
    protected boolean isAlreadyShowAD = false;

    public void finishLeft(Intent intent, int resultCode) {
        finish(intent, resultCode);
    }

    public void finishSetting(Intent intent, int resultCode) {
        finish(intent, resultCode);
    }

    @Override
    public void startActivityForResultLeft(Intent intent, int requestCode) {
        isUpdateAndNoNeedCheckFingerprint = true;
        startActivityForResult(intent, requestCode);
    }

    /** The idle ad (8 s) is never shown; these keep its timer calls in place. */
    public void initWaiting8SAd() {
    }

    public void setRest8SecondAd() {
    }

    public void removeRest8SecondAd() {
    }

    public void setMainActivity() {
        NoteApplication.getmInstance().setMainActivityStart(true);
    }

    /** Keeps the theme the user chose (light, red_theme, cyan_theme or orange_theme). */
    public void switchCurrentThemeTag(String theme) {
        NoteApplication.getmInstance().getDbService().updateThemeMode(theme);
    }

    /** Renames the note (noteId; -1 for one not saved yet) and shows the new title in the bar. */
    public void initRenamePopupShow(final CommonTitleBar titleBar, int noteId) {
        RenamePopup renamePopup = new RenamePopup(this);
        renamePopup.setRenameText(titleBar.getLeftTitleText());
        renamePopup.setRenameID(noteId);
        renamePopup.setRenameListener(new RenamePopup.RenameListener() {
            @Override
            public void onRename(String title) {
                titleBar.setLeftTitleText(title);
            }
        });
        renamePopup.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
    }

    /**
     * Asks whether to give up the changes; yes puts the note back as it was when the screen opened
     * (backup; null for a new note, which keeps what was saved) and then tells the callback.
     */
    public void initGiveUpHintPopupShow(final NoteItemModel backup, final BasePopup.ShowCallback callback) {
        final HintPopup hintPopup = new HintPopup(this);
        hintPopup.setHintText(getString(R.string.give_up_hint));
        hintPopup.setLeftClickListener(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopup.dismissDialog();
            }
        });
        hintPopup.setRightClickListener(getString(R.string.no_record_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backup != null && backup.getId() != null) {
                    PathUtils.saveTextNoteToSdCard(backup, backup.getTextContent());
                    NoteApplication.getmInstance().getDbService().updateById(backup.getDbData(), backup.getId());
                }
                hintPopup.setShowCallback(callback);
                hintPopup.dismissDialog();
            }
        });
        hintPopup.showDialogAtCenter(R.style.Widget_Design_ScrimInsetsFrameLayout);
    }
}
