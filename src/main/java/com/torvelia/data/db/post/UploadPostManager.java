// Gap filled from its callers: the upload queue of local posts (JHomeActivity, the send screens, MyPostActivity, UploadDataRunable): runs the upload and send runnables one after another on one background thread.
package com.torvelia.data.db.post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadPostManager {

    private static UploadPostManager instance;

    private ExecutorService executor;

    /** Tasks added between prepare() and startUpload(), handed over together. */
    private final List<Runnable> held = new ArrayList<>();

    private boolean holding = false;

    /** Stored upload rows (uploadIndex) queued or running, so one file is never uploaded twice at once. */
    private final Set<Integer> queuedUploads = new HashSet<>();

    public static synchronized UploadPostManager getInstance() {
        if (instance == null) {
            instance = new UploadPostManager();
        }
        return instance;
    }

    /** Starts a batch: tasks added from now on wait for startUpload(). */
    public synchronized void prepare() {
        holding = true;
    }

    /**
     * Queues a task. An upload whose row is already queued is dropped. Outside a batch the task is
     * queued for running at once.
     */
    public synchronized void addTask(Runnable task) {
        if (task instanceof UploadDataRunable) {
            LocalUploadEntity entity = ((UploadDataRunable) task).entity;
            if (entity != null && entity.uploadIndex > 0 && !queuedUploads.add(entity.uploadIndex)) {
                return;
            }
        }
        if (holding) {
            held.add(task);
        } else {
            execute(task);
        }
    }

    /** Ends the batch begun by prepare(): its tasks run in the order they were added. */
    public synchronized void startUpload() {
        holding = false;
        for (Runnable task : held) {
            execute(task);
        }
        held.clear();
    }

    /** Called by each upload when it is over, whether it succeeded or not. */
    public synchronized void onTaskFinished(UploadDataRunable task) {
        if (task.entity != null) {
            queuedUploads.remove(task.entity.uploadIndex);
        }
    }

    private void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
