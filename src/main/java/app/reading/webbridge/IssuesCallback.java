/*
 * Order listener that navigates when an issues request finishes. On success it opens the issues
 * from the controller's activity. On error it still opens the issues result screen through the
 * router found for that activity.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.torsatra.BaseNavigator;
import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;

public class IssuesCallback implements OrderHelper.OrderListener {
    public final ArticleHtmlController host;

    public IssuesCallback(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void onError(GetIssuesResponse getIssuesResponse) {
        ServiceLocator.getInstance().getNavigator().openIssuesResult(BaseNavigator.findRouter(this.host.context), getIssuesResponse, false);
    }

    @Override
    public void onSuccess(GetIssuesResponse getIssuesResponse) {
        ServiceLocator.getInstance().getNavigator().openIssuesFromContext(this.host.context, getIssuesResponse);
    }
}
