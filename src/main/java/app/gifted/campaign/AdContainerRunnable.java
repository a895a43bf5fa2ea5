/*
 * Once posted through rootView.post, attaches the fragment's adHelper to the adContainer view with
 * the current campaign, passing the fragment as the marker.
 */
package app.gifted.campaign;

import android.view.ViewGroup;

import com.evsanor.stlouis.android.hc.R;

public final class AdContainerRunnable implements Runnable {
    public final GiftedIssueCampaignFragment fragment;

    public AdContainerRunnable(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        fragment.adHelper.attach((ViewGroup) fragment.rootView.findViewById(R.id.adContainer), fragment.campaign, fragment);
    }
}
