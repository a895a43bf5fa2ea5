package app.news.reader.core.reading.flow.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

/**
 * Keeps the service's home feed token, where the top news feed starts its first load from, and
 * loads the home feed again.
 */
public final class HomeFeedTokenConsumer implements Consumer<String> {
    public final HomeFeedView view;

    public HomeFeedTokenConsumer(HomeFeedView view) {
        this.view = view;
    }

    @Override
    public void accept(String token) {
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putString("last_home_feed_token", token).apply();
        view.loadFlow(token);
    }
}
