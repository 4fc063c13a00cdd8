package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import ej.xnote.vo.CheckItem;

/** Counts the characters of a note (its text, plus its check items' texts). */
public class WordCountDialogFragment extends DialogFragment {
    private String word = "";
    private List<CheckItem> checkItems;

    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public List<CheckItem> getCheckItems() { return checkItems; }
    public void setCheckItems(List<CheckItem> checkItems) { this.checkItems = checkItems; }
    public void setTheme(String theme) { }

    /** Characters that are not white space. */
    public int count() {
        StringBuilder all = new StringBuilder(word == null ? "" : word);
        if (checkItems != null) for (CheckItem item : checkItems) all.append(item.checkContent == null ? "" : item.checkContent);
        return all.toString().replaceAll("\\s", "").length();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage("字数：" + count())
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
