/*
 * On click, calls AuthorizationFragment.handleItemClick with the host fragment and the
 * ArticleAccessChecker item given to the constructor. Each listener instance therefore belongs to
 * one item.
 */
package app.auth.authorization;

import android.view.View;

import app.social.ArticleAccessChecker;

public final class ItemClickListener implements View.OnClickListener {
	public final AuthorizationFragment host;
	public final ArticleAccessChecker item;

	public ItemClickListener(AuthorizationFragment host, ArticleAccessChecker item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public final void onClick(final View it) {
		AuthorizationFragment.handleItemClick(host, item);
	}
}
