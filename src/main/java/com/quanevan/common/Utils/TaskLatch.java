package com.quanevan.common.Utils;

import com.quanevan.common.cominterface.OnFinishCallback;

/**
 * Waits for a set of tasks: each newTask hands out a callback, and once every handed-out callback
 * has been called the listener gets true if all tasks succeeded. A listener set after the tasks
 * finished is called at once.
 */
public class TaskLatch {

    private final String name;
    private int pending;
    private boolean allOk = true;
    private OnFinishCallback onAllFinished;

    public TaskLatch(String name) {
        this.name = name;
    }

    public OnFinishCallback newTask(final String taskName) {
        pending++;
        return new OnFinishCallback() {
            private boolean done;

            @Override
            public void onFinish(boolean successful) {
                if (done) return;
                done = true;
                allOk &= successful;
                pending--;
                fireIfDone();
            }
        };
    }

    public void setOnAllFinished(OnFinishCallback callback) {
        onAllFinished = callback;
        fireIfDone();
    }

    private void fireIfDone() {
        if (pending == 0 && onAllFinished != null) {
            OnFinishCallback callback = onAllFinished;
            onAllFinished = null;
            callback.onFinish(allOk);
        }
    }
}
