package app.catalog.sort;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.payment.options.model.PaymentOptionsItem;
import app.core.dialogs.ViewState;
import app.core.dialogs.share.ShareInfo;
import app.payment.viewmodel.PurchaseFlow;

import java.util.List;

/**
 * The preview screen's view model: payment options, title and thumbnail loading on top of the
 * purchase flow.
 */
public interface PreviewViewModel extends PurchaseFlow {
    LiveData<ViewState<List<PaymentOptionsItem<?>>>> getItems();

    LiveData<String> getTitle();

    /** The service's thumbnail address, which the publication cells load from. */
    LiveData<String> getThumbnailUrl();

    /**
     * The bitmap is delivered through the callback, not returned.
     */
    void loadThumbnail(Activity activity, ShareInfo shareInfo, kotlin.jvm.functions.Function1<? super Bitmap, kotlin.Unit> callback);

    void refresh();

    /** The message of the screen's failed load; null while none failed. */
    LiveData<String> getError();

    /** The app's analytics tracker, which the screen tells of its popup. */
    default app.analytics.tracking.CompositeTracker getAnalyticsTracker() {
        return app.di.ServiceLocator.getInstance().analyticsTracker;
    }
}
