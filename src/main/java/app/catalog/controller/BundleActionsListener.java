/*
 * Implements the cell listener for the bundle payment-options screen by turning cell actions into
 * calls on the fragment's PreviewViewModel. A plain bundle click and a choice of one newspaper
 * inside a bundle both start a bundle purchase; the second passes the chosen newspaper info where
 * the first passes null. Thumbnail requests from cells go to the view model together with the
 * fragment's activity, and the bitmap reaches the cell through the callback the caller supplied.
 */
package app.catalog.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.graphics.Bitmap;

import app.core.dialogs.share.ShareInfo;
import app.catalog.adapter.CellButtonBinder;
import app.catalog.sort.PreviewViewModel;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

public final class BundleActionsListener implements CellButtonBinder.Listener {
    public final BundlesPaymentOptionsFragment catalogScreen;

    public BundleActionsListener(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.catalogScreen = bundlesPaymentOptionsFragment;
    }

    @Override
    public void onBundleClicked(Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
        BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen).startBundlePurchase(bundle, null);
    }

    @Override
    public void onBundleInfoSelected(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperBundleInfo, "newspaperBundleInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
        BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen).startBundlePurchase(bundle, newspaperBundleInfo);
    }

    @Override
    public void enqueue(ShareInfo shareInfo, Function1<? super Bitmap, Unit> lVar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shareInfo, "params");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lVar, "callback");
        // When the fragment is detached and getActivity returns null, the request is dropped and
        // the callback is never invoked.
        Activity activity = this.catalogScreen.getActivity();
        if (activity != null) {
            PreviewViewModel previewViewModel = BundlesPaymentOptionsFragment.getViewModel(this.catalogScreen);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "it");
            previewViewModel.loadThumbnail(activity, shareInfo, lVar);
        }
    }
}
