package app.library.sync;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Activates the issue again for a part that has no URLs yet.
 */
public final class IssueSingleSource implements SingleOnSubscribe<Boolean> {
    public final LibraryItemDownloader owner;

    public IssueSingleSource(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        emitter.onSuccess(owner.requestActivation(false));
    }
}
