package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store review API's task: already complete, with its outcome.
 */
public class Task<TResult> {

    /** Hears that a task is complete. */
    public interface OnComplete<TResult> {
        void complete(Task<TResult> task);
    }

    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    /** Adds a completion listener, called on the main thread. */
    public Task<TResult> addOnCompleteListener(OnComplete<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.complete(this));
        return this;
    }

    /** Whether the task succeeded. */
    public boolean isSuccessful() {
        return successful;
    }

    /** The task's result. */
    public TResult getResult() {
        return result;
    }
}
