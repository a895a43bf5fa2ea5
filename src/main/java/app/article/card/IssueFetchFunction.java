/*
 * flatMap step that turns a page-set response into an issue-info request, using the "issue" string
 * of the response object.
 */
package app.article.card;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.features.NewsApi;

		public class IssueFetchFunction implements io.reactivex.functions.Function {
		    public final Service service;
		
		    public IssueFetchFunction(CollectionCardHolder collectionCardHolder, Service service) {
		        this.service = service;
		    }
		
		    @Override
		    public Object apply(Object response) throws Exception {
		        // A response that is not an object or has no issue field throws here, ending the
		        // stream in its error consumer.
		        return NewsApi.getIssueInfo(this.service, ((JsonElement) response).getAsJsonObject()
		                .get("issue")
		                .getAsString());
		    }
		}
