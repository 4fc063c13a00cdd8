package ej.easyfone.easynote.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the old layer's background tasks one after another on a worker thread. */
public class TaskManager {
    private static final TaskManager manager = new TaskManager();
    /**
     * A single thread, so tasks run one at a time in the order given, and a slow task holds up the
     * rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskManager getManager() {
        return manager;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
