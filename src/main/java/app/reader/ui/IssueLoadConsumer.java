/*
 * RxJava consumer for a JSON response. It reads the response's "issue" string, applies the page
 * selection captured at construction to the view's pages view, and loads that issue. The pages
 * view is left enabled only while the network is connected.
 */
package app.reader.ui;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.features.NewsApi;

public class IssueLoadConsumer implements io.reactivex.functions.Consumer {
	public final CreatePageSetContextView view;
	public final Set pages;

	public IssueLoadConsumer(CreatePageSetContextView view, Set pages) {
		this.view = view;
		this.pages = pages;
	}

	@Override
	public void accept(Object obj) throws Exception {
		JsonElement response = (JsonElement) obj;
		CreatePageSetContextView view = this.view;
		Set pages = this.pages;
		// Throws if the response is not an object or lacks an issue member, and the exception
		// leaves accept.
		String issue = response.getAsJsonObject().get("issue").getAsString();
		view.pagesView.setSelectedPages(pages);
		view.pagesView.loadIssue(issue);
		view.pagesView.setEnabled(NewsApi.isNetworkConnected());
	}
}
