/*
 * Runs as an Rx completion action. It counts article reads in shared preferences, reports each
 * reading milestone to the host's analytics tracker at most once using a stored flag, and then
 * marks the host as loaded.
 */
package app.fragments.webviewer;

import app.analytics.tracking.CompositeTracker;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;

import io.reactivex.functions.Action;

public final class ArticleReadCounter implements Action {
    public final ArticleDetailsFragment host;

    public ArticleReadCounter(ArticleDetailsFragment articleDetailsFragment) {
        this.host = articleDetailsFragment;
    }

    @Override
    public final void run() {
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        // Read-modify-write of the stored counter: the first read stores 1, because the default is
        // 0.
        int readsCount = settings.preferences.getInt("article_reads_count", 0) + 1;
        settings.preferences.edit().putInt("article_reads_count", readsCount).apply();
        // Each reading milestone is reported only once; the 30 reads milestone takes precedence
        if (readsCount >= 30) {
            if (!settings.preferences.getBoolean("article_30_reads", false)) {
                CompositeTracker compositeTracker = this.host.mAnalyticsTracker;
                compositeTracker.trackThirtyArticlesRead();
                settings.preferences.edit().putBoolean("article_30_reads", true).apply();
                // The early return skips the 10-reads check. With count 30 and neither flag set,
                // only the 30-reads event fires; at count 31 the 10-reads event then fires.
                this.host.isLoaded = true;
                return;
            }
        }
        if (readsCount >= 10) {
            if (!settings.preferences.getBoolean("article_10_reads", false)) {
                CompositeTracker compositeTracker2 = this.host.mAnalyticsTracker;
                compositeTracker2.trackTenArticlesRead();
                settings.preferences.edit().putBoolean("article_10_reads", true).apply();
            }
        }
        // isLoaded is set on every path, including when no milestone is reached.
        this.host.isLoaded = true;
    }
}
