package m5;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store review API's task: already complete, with its outcome.
 */
public class e_2 {

    /** Hears that a task is complete. */
    public interface OnComplete {
        void complete(e_2 task);
    }

    private final boolean successful;
    private final Object result;

    public e_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    /** Adds a completion listener, called on the main thread. */
    public e_2 a(OnComplete listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.complete(this));
        return this;
    }

    /** Whether the task succeeded. */
    public boolean g() {
        return successful;
    }

    /** The task's result. */
    public Object e() {
        return result;
    }
}
