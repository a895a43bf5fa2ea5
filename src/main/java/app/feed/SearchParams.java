/*
 * Holds the fixed parameters used when fetching details for search hits: "socialInfoArticles" with
 * an empty value and "comment" set to "LatestByAll".
 */
package app.feed;

import java.util.HashMap;

public class SearchParams extends HashMap<String, String> {
	public SearchParams(SearchFeed feed) {
		put("socialInfoArticles", "");
		put("comment", "LatestByAll");
	}
}
