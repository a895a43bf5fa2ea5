/*
 * Maps each library item to a Completable that runs a StorageMoveTask built from the fixed file
 * and that item.
 */
package app.article.share;

import java.io.File;

import app.library.sync.MyLibraryItem;

import io.reactivex.functions.Function;

public final class IssueFileMapper implements Function {
    public final File file;

    public IssueFileMapper(File file) {
        this.file = file;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // The cast throws ClassCastException when the emitted value is not a MyLibraryItem.
        MyLibraryItem myLibraryItem = (MyLibraryItem) obj;
        File file = this.file;
        // The task runs only on subscription, on an RxJava io scheduler thread.
        return io.reactivex.Completable.create(new StorageMoveTask(file, myLibraryItem)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
