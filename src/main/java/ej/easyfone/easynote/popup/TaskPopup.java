package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import ej.easyfone.easynote.task.TaskManager;

/** A waiting popup with a progress circle, shown while a task runs on the task thread. */
public class TaskPopup extends BasePopup {
    private ProgressBar progress;

    public TaskPopup(Context context) {
        super(context);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        progress = new ProgressBar(context);
        return progress;
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }

    /** Shows the popup and runs the task; the task (or its callback) dismisses it. */
    public void startTask(Runnable task) {
        // Shown before the task is queued, so any dismiss the task causes comes after the show.
        showDialogAtCenter();
        // All tasks share one worker thread, so this one waits behind any task already running.
        TaskManager.getManager().executeTask(task);
    }
}
