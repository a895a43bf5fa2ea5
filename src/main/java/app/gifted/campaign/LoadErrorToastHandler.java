/*
 * Handles a failed gift allocation from openCampaign: it clears loading so the open button can try
 * again, then shows a connection-error toast if an activity is still attached.
 */
package app.gifted.campaign;

import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

public final class LoadErrorToastHandler implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftedIssueCampaignFragment fragment;

    public LoadErrorToastHandler(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void accept(Throwable error) {
        fragment.loading = false; // making button working
        if (fragment.getActivity() == null) return;
        Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
    }
}
