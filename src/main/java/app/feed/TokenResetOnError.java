/*
 * Error fallback for the home feed load: the error itself is ignored. It clears the in-memory
 * newerToken and the stored "last_home_feed_token", then returns a new loadFeed with the same
 * page, token and refresh arguments.
 */
package app.feed;

import app.di.ServiceLocator;
import app.util.StringBuilders;

import io.reactivex.functions.Function;

public final class TokenResetOnError implements Function {
	public final TopNewsFeed state;
	public final int page;
	public final String token;
	public final boolean refresh;

	public TokenResetOnError(TopNewsFeed source, int page, String token, boolean refresh) {
		this.state = source;
		this.page = page;
		this.token = token;
		this.refresh = refresh;
	}

	@Override
	public final Object apply(Object error) {
		TopNewsFeed thiz = state;
		int op = page;
		String token = this.token;
		boolean refresh = this.refresh;

		// Both copies are cleared, so neither the restarted load nor a later app start reuses that
		// token.
		thiz.newerToken = null;
		StringBuilders.putString(ServiceLocator.getInstance().getUserSettings().preferences, "last_home_feed_token", null);
		return thiz.loadFeed(op, token, refresh);
	}
}
