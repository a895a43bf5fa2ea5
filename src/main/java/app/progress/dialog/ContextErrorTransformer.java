package app.progress.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.stlouis.android.hc.R;

import n1.b.v;
import n1.b.z;

/**
 * Shows a progress dialog through ShowProgressConsumer and closes it from success, error and
 * action paths; dialog stays null until that consumer runs.
 */
public class ContextErrorTransformer<U> implements n1.b.g, n1.b.a0<U, U> {
	public Context context;
	public final String message;
	public Dialog dialog;

	public ContextErrorTransformer(Context context) {
		this.context = context;
		// The message is resolved once, here, from R.string.dlg_processing.
		message = context.getString(R.string.dlg_processing);
	}

	public ContextErrorTransformer(Context context, int message) {
		this.context = context;
		this.message = context.getString(message);
	}

	@Override
	public z a(v upstream) {
		v observed = upstream
			.r(n1.b.b0.a.a.a())
			.k(new ShowProgressConsumer(this));
		// The same dismissal is wired to several paths, so dismissDialog may run more than once.
		n1.b.d0.a dismissAction = this::dismissDialog;
		return new n1.b.e0.e.f.f<>(observed, dismissAction)
			.l(new DismissConsumer(this))
			.j(new DismissOnErrorConsumerAlt(this));
	}

	public n1.b.f b(n1.b.b b) {
		n1.b.d0.e emptyConsumer = n1.b.e0.b.a.d;
		n1.b.d0.a emptyAction = n1.b.e0.b.a.c;
		return b.k(n1.b.b0.a.a.a())
			.j(new ShowProgressConsumerAlt(this), emptyConsumer, emptyAction, emptyAction, emptyAction, emptyAction)
			.j(emptyConsumer, emptyConsumer, emptyAction, emptyAction, emptyAction, this::dismissDialog)
			.h(this::dismissDialog)
			.i(new DismissOnErrorConsumer(this));
	}

	/**
	 * Any Throwable, including the one from a null dialog, is printed and not propagated.
	 */
	public final void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}
}
