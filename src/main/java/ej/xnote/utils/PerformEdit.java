/*
 * Keeps undo and redo history for an EditText by turning each change the TextWatcher sees into a
 * Step: start offset, removed text, inserted text. A new edit is pushed on the undo stack and
 * empties the redo stack. undo pops a step, puts back its removed text and pushes the step on
 * redo; redo does the reverse. The replaying flag stops the watcher from recording the changes
 * that undo, redo and setDefaultText make themselves.
 */
package ej.xnote.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo of a text field's edits: setDefaultText(text) starts over from that text (setting it if
 * the field differs), undo() undoes the last edit, redo() redoes it, detach() lets the field go.
 */
public class PerformEdit {
    private static class Step {
        final int start;
        final CharSequence before;
        final CharSequence after;

        Step(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    private final EditText editText;
    private final Deque<Step> undo = new ArrayDeque<>();
    private final Deque<Step> redo = new ArrayDeque<>();
    private boolean replaying;
    private CharSequence removed;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // onTextChanged only sees the new text, so the text about to be replaced is kept here
            // for it to pair with the insert.
            if (!replaying) removed = s.subSequence(start, start + count).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (replaying) return;
            // Typing "b" after "a" gives removed "" and inserted "b", so Step(1, "", "b").
            undo.push(new Step(start, removed, s.subSequence(start, start + count).toString()));
            // Redo steps hold offsets into the text before this edit, so they no longer fit and
            // are dropped.
            redo.clear();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public PerformEdit(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(watcher);
    }

    /** Starts the history over from text. */
    public void setDefaultText(String text) {
        String value = text == null ? "" : text;
        Runnable reset = () -> {
            undo.clear();
            redo.clear();
            if (!editText.getText().toString().equals(value)) {
                replaying = true;
                editText.setText(value);
                replaying = false;
            }
        };
        // Off the main thread the reset is posted to the field, so the history clears later rather
        // than before this call returns.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) reset.run();
        else editText.post(reset);
    }

    private void replay(Deque<Step> from, Deque<Step> to, boolean back) {
        Step step = from.poll();
        if (step == null) return;
        // Undoing Step(1, "", "b") finds "b" at 1 and replaces it with "", leaving the caret at 1.
        CharSequence now = back ? step.after : step.before;
        CharSequence put = back ? step.before : step.after;
        replaying = true;
        editText.getText().replace(step.start, step.start + now.length(), put);
        editText.setSelection(step.start + put.length());
        replaying = false;
        // The step moves to the opposite stack, so the opposite call reverses it again.
        to.push(step);
    }

    public void redo() {
        replay(redo, undo, false);
    }

    public void undo() {
        replay(undo, redo, true);
    }

    /** Stops following the field. */
    public void detach() {
        editText.removeTextChangedListener(watcher);
        undo.clear();
        redo.clear();
    }
}
