package app.catalog.controller;

import a1.n;
import a1.u.b.l;

import android.app.Activity;
import android.graphics.Bitmap;

import app.client.android.main.core.share.ShareInfo;
import app.client.android.main.ui.catalog.adapter.ThumbnailRequest;
import app.catalog.sort.PreviewViewModel;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

/**
 * Bridges cell actions from the bundle list to the fragment's view model: purchases and thumbnail
 * loading.
 */
public final class BundleActionsListener implements ThumbnailRequest.Actions {
    public final BundlesPaymentOptionsFragment catalogScreen;

    public BundleActionsListener(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.catalogScreen = bundlesPaymentOptionsFragment;
    }

    @Override
    public void onBundleSelected(Bundle bundle) {
        a1.u.c.i.e(bundle, "bundle");
        // A plain bundle selection starts the purchase with no newspaper bundle attached.
        BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen).startBundlePurchase(bundle, null);
    }

    @Override
    public void onNewspaperBundleSelected(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        a1.u.c.i.e(newspaperBundleInfo, "newspaperBundleInfo");
        a1.u.c.i.e(bundle, "bundle");
        // Selecting a newspaper inside a bundle passes both to the same purchase entry point.
        BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen).startBundlePurchase(bundle, newspaperBundleInfo);
    }

    @Override
    public void loadThumbnail(ShareInfo shareInfo, l<? super Bitmap, n> lVar) {
        a1.u.c.i.e(shareInfo, "params");
        a1.u.c.i.e(lVar, "callback");
        // The thumbnail load needs an activity context.
        Activity activity = this.catalogScreen.getActivity();
        // When the fragment is detached the request is dropped and the callback is never called.
        if (activity != null) {
            PreviewViewModel previewViewModel = BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen);
            a1.u.c.i.d(activity, "it");
            previewViewModel.loadThumbnail(activity, shareInfo, lVar);
        }
    }
}
