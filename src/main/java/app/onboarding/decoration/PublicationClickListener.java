/*
 * Connects a PublicationSelector's selection callbacks to the onboarding fragment's
 * PublicationsViewModel. Selecting an item and checking its selection are passed to the view
 * model, with the publication cast to the catalog Publication type. Bitmap requests are passed on
 * along with the fragment's activity. The forceOpen flag fixed at construction goes with every
 * selection.
 */
package app.onboarding.decoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Bitmap;

import app.catalog.sync.Publication;
import app.core.dialogs.share.ShareInfo;
import app.issues.callbacks.PublicationsViewModel;
import app.onboarding.PublicationSelector;

public final class PublicationClickListener implements PublicationSelector.SelectionListener {
    public final PublicationsOnboardingFragment owner;
    public final boolean forceOpen;

    public PublicationClickListener(PublicationsOnboardingFragment publicationsOnboardingFragment, boolean forceOpen) {
        this.owner = publicationsOnboardingFragment;
        this.forceOpen = forceOpen;
    }

    @Override // app.onboarding.PublicationSelector.SelectionListener
    public void onSelect(app.core.dialogs.Publication publication) {
        Intrinsics.checkNotNullParameter(publication, "publication");
        // The cast expects each incoming dialog publication to be a catalog Publication; any other
        // subtype throws ClassCastException.
        PublicationsOnboardingFragment.getViewModel(this.owner).setItemSelected(this.forceOpen, (Publication) publication);
    }

    @Override // app.onboarding.PublicationSelector.SelectionListener
    public boolean isSelected(app.core.dialogs.Publication publication) {
        Intrinsics.checkNotNullParameter(publication, "publication");
        // Selection state lives only in the view model, so the selector re-reads it here each time
        // it asks.
        return PublicationsOnboardingFragment.getViewModel(this.owner).isSelected((Publication) publication);
    }

    @Override // app.onboarding.PublicationSelector.SelectionListener
    public void enqueue(ShareInfo shareInfo, Function1<? super Bitmap, Unit> function1) {
        Intrinsics.checkNotNullParameter(shareInfo, "params");
        Intrinsics.checkNotNullParameter(function1, "callback");
        Activity activity = this.owner.getActivity();
        // With no attached activity the request is dropped, and the callback is never invoked.
        if (activity != null) {
            PublicationsViewModel viewModel = PublicationsOnboardingFragment.getViewModel(this.owner);
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            viewModel.loadBitmap(activity, shareInfo, function1);
        }
    }
}
