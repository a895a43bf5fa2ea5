package app.news.reader.core.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.AppLog;
import io.reactivex.Single;

/**
 * The store's billing for the payment screen: the store's prices of the products, and the
 * purchases the store reports, handed to the listener. Without a store connection there are no
 * prices and no purchases.
 */
public class BillingHelper implements PurchasesUpdatedListener {
    public final Activity activity;
    public kotlin.jvm.functions.Function1<Purchase, ?> listener;
    public BillingClient client;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    public void connect() {
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                AppLog.debug("IAP", "billing setup: " + result.getResponseCode(), new Object[0]);
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppLog.debug("IAP", "billing disconnected", new Object[0]);
            }
        });
    }

    public void release() {
        if (client != null) {
            client.endConnection();
            client = null;
        }
    }

    /** The store's price of each of the products, by product id; empty while the store is not connected. */
    public Single<Map<String, String>> loadProducts(List<String> productIds) {
        if (client == null || !client.isReady() || productIds == null || productIds.isEmpty()) {
            return Single.just(new HashMap<>());
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build();
        return Single.create(emitter -> client.querySkuDetailsAsync(params, (result, details) -> {
            Map<String, String> prices = new HashMap<>();
            if (details != null) {
                for (SkuDetails sku : details) {
                    prices.put(sku.getSku(), sku.getPrice());
                }
            }
            emitter.onSuccess(prices);
        }));
    }

    /** Starts the store's purchase of the product; nothing happens while the store is not connected. */
    public void purchase(Activity activity, String productId) {
        if (client == null || !client.isReady()) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(java.util.Collections.singletonList(productId)).setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            if (details != null && !details.isEmpty()) {
                client.launchBillingFlow(activity, com.android.billingclient.api.BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && listener != null) {
            for (Purchase purchase : purchases) {
                listener.invoke(purchase);
            }
        }
    }
}
