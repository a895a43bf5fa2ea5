/*
 * Wraps a Single or a Completable so that a progress dialog appears on subscribe and is dismissed
 * on success, completion, error or disposal. Both apply methods switch downstream events to the
 * Android main thread. Each adds a ShowProgress consumer, which stores the dialog in the shared
 * dialog field, and hooks that all call dismissDialog.
 */
package app.progress.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class ContextErrorTransformer<U> implements io.reactivex.CompletableTransformer, io.reactivex.SingleTransformer<U, U> {
	public Context context;
	public final String message;
	/**
	 * One field per transformer, so a second subscription through the same instance overwrites the
	 * dialog stored for the first.
	 */
	public Dialog dialog;

	public ContextErrorTransformer(Context context) {
		this.context = context;
		// With no message id, the text comes from R.string.dlg_processing. The other constructor
		// takes a string resource id.
		message = context.getString(R.string.dlg_processing);
	}

	public ContextErrorTransformer(Context context, int message) {
		this.context = context;
		this.message = context.getString(message);
	}

	@Override
	@SuppressWarnings("unchecked")
	public SingleSource<U> apply(Single<U> upstream) {
		Single<U> observed = upstream
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.doOnSubscribe(new ShowProgressConsumer(this));
		io.reactivex.functions.Action dismissAction = this::dismissDialog;
		return observed.doOnDispose(dismissAction)
			.doOnSuccess(new DismissConsumer(this))
			.doOnError(new DismissOnErrorConsumerAlt(this));
	}

	@Override
	@SuppressWarnings("unchecked")
	public io.reactivex.CompletableSource apply(io.reactivex.Completable b) {
		return b.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.doOnSubscribe(new ShowProgressConsumerAlt(this))
			.doOnDispose(this::dismissDialog)
			.doOnComplete(this::dismissDialog)
			.doOnError(new DismissOnErrorConsumer(this));
	}

	public final void dismissDialog() {
		try {
			// Any Throwable is caught and printed, including the NullPointerException thrown when
			// no dialog has been stored yet.
			dialog.dismiss();
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}
}
