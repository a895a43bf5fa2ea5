package app.reader.ui.tasks;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screen tasks: holds the subscriptions a task starts.
 */
public class BaseTask {
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Stops the task's requests. */
    public void dispose() {
        disposables.dispose();
    }
}
