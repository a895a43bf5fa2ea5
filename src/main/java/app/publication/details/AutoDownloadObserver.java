/*
 * Reacts to a non-null Boolean by clearing the details view model's network state and then asking
 * in an alert dialog about automatic downloads. Both buttons report back through
 * DialogConfirmListener with this observer, told apart by 0 for the positive choice and 1 for the
 * negative one.
 */
package app.publication.details;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.evsanor.stlouis.android.hc.R;

import unnamed.DialogConfirmListener;

public final class AutoDownloadObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;

    public AutoDownloadObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        // Only presence is tested: true and false both open the dialog, and null does nothing.
        if (((Boolean) obj) != null) {
            PublicationDetailsFragment.getDetailsViewModel(this.fragment).getNetworkState().setValue(null);
            new AlertDialog.Builder(new ContextThemeWrapper(this.fragment.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)).setTitle(R.string.auto_download).setMessage(R.string.new_issues_will_be_automatically_downloaded).setPositiveButton(R.string.include_supplements, new DialogConfirmListener(0, this)).setNegativeButton(R.string.maybe_later, new DialogConfirmListener(1, this)).show();
        }
    }
}
