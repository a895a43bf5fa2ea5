/*
 * Handles the confirm click for a new storage location. It saves the path, updates the summary and
 * then runs IssueFileMapper over each item from the library's getItemsCopy list on the IO
 * scheduler. During that work a non-cancelable progress dialog covers the screen. The dialog is
 * dismissed on the main thread once every item finishes or at the first error.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.List;

import app.article.share.IssueFileMapper;
import app.di.ServiceLocator;
import app.fragments.webviewer.ErrorPrinter;

/**
 * Stores the given storage location, then moves every catalog item's files off the main thread
 * behind a blocking progress dialog.
 */
public final class ClearCacheListener implements DialogInterface.OnClickListener {
    public final File file;
    public final Preference preference;
    public final Activity activity;

    public ClearCacheListener(File file, Preference preference, Activity activity) {
        this.file = file;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ServiceLocator.getInstance().getUserSettings().setStoragePath(this.file);
        // The summary is refreshed right after the change, before the remapping ends.
        GeneralSettingsFragment.setStoragePathSummary(this.preference);
        // The final false makes the progress indeterminate, and setCancelable(false) below stops
        // the back key from closing the dialog before the work ends.
        final ProgressDialog show = ProgressDialog.show(this.activity, "", ServiceLocator.getInstance().context.getString(R.string.dlg_processing), false);
        show.setCancelable(false);
        show.show();
        final File a = this.file;
        List list = ServiceLocator.getInstance().getLibrary().getItemsCopy();
        // flatMapCompletable maps each item to a Completable and completes only when all of them
        // have completed. The first error from any item ends the whole stream and goes to the
        // error consumer.
        io.reactivex.Observable.fromIterable(list).flatMapCompletable(new IssueFileMapper(a)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                show.dismiss();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The dialog is dismissed before ErrorPrinter gets the throwable, so the screen is
                // not left blocked.
                show.dismiss();
                ErrorPrinter.INSTANCE.accept(throwable);
            }
        });
    }
}
