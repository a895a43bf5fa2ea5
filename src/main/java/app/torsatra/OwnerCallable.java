package app.torsatra;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

/**
 * The reader's "redownload" answer when the PDF is unavailable: run as a Callable it drops
 * the PDF files and queues the download again, returning the item; as the dialog's
 * button it closes the dialog and does that off the main thread.
 */
public final class OwnerCallable implements Callable, DialogInterface.OnClickListener {
    public final NewspaperView owner;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        this.owner.item.deletePdfCache();
        this.owner.item.markNotDownloaded();
        return this.owner.item;
    }

    public OwnerCallable(NewspaperView owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        io.reactivex.Single.fromCallable(this)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(item -> { }, error -> { });
    }
}
