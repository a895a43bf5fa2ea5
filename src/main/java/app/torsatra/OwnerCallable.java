package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

/**
 * Loads the owner's issue when run on an executor; the result is whatever the load returns.
 */
public final class OwnerCallable implements Callable {
    public final NewspaperView.OwnerHolder owner;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.owner.newspaperView.issue.load();
    }

    public OwnerCallable(NewspaperView.OwnerHolder owner) {
        this.owner = owner;
    }
}
