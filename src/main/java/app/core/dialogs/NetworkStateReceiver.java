/*
 * Publishes a fresh connectivity check to NewsApi's connectivity subject on every broadcast,
 * without reading the intent.
 */
package app.core.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.features.NewsApi;

public final class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NewsApi.connectivitySubject.onNext(NewsApi.isNetworkConnected());
    }
}
