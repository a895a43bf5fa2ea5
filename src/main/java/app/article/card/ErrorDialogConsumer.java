/*
 * Handles an error for a GiftViewHolder. It closes the holder's progress dialog, then shows an
 * alert in the activity that hosts the item view, titled with the generic error string and
 * carrying the throwable's message.
 */
package app.article.card;

import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;

public final class ErrorDialogConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftViewHolder holder;

    @Override
    public final void accept(Throwable object) {
        GiftViewHolder holder = this.holder;
        Throwable error = object;
        holder.dismissProgressDialog();
        ServiceLocator.getInstance().getDialogs()
                .createAlert(BaseNavigator.findActivity(holder.itemView.getContext()), ServiceLocator.getInstance().context.getString(R.string.error_dialog_title), error.getMessage())
                .show();
    }

    public ErrorDialogConsumer(GiftViewHolder holder) {
        this.holder = holder;
    }
}
