/*
 * Handles any failure of the campaign load by hiding the spinner and offering a dialog, chosen by
 * the connectivity at that moment rather than by the error type.
 */
package app.gifted.campaign;

import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.features.NewsApi;

public final class LoadErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftedIssueCampaignFragment fragment;

    public LoadErrorHandler(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void accept(Throwable t) {
        fragment.progressView.setVisibility(View.GONE);
        // The spinner is hidden even when the fragment is detached; the dialogs need a live
        // activity and an attached fragment.
        if (fragment.getActivity() == null || !fragment.isAttached()) {
            return;
        }

        // Offline, Close finishes the fragment and Settings opens wireless settings. Online, Close
        // finishes and Contact us navigates, then finishes. Neither path retries directly; a
        // reload comes only from CampaignLoadTrigger on reconnect.
        if (!NewsApi.isNetworkConnected()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.error_no_internet_connection);
            builder.setMessage(R.string.error_no_internet_connection_description);
            builder.setPositiveButton(R.string.close, new CloseFinishClick(fragment));
            builder.setNegativeButton(R.string.main_settings, new WirelessSettingsClick(fragment));
            builder.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.unexpected_error);
            builder.setMessage(R.string.unexpected_error_description);
            builder.setPositiveButton(R.string.close, new DismissFinishClick(fragment));
            builder.setNegativeButton(R.string.contact_us, new ContactUsDialogClick(fragment));
            builder.show();
        }
    }
}
