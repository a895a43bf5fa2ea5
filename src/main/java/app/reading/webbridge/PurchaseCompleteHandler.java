/*
 * Consumer that handles a completed purchase for an ArticleIssue. If the issue has a cid, it
 * starts an OrderHelper load for that issue, its date and the controller's service, reporting
 * through UiFlags and navigating through IssuesCallback. Otherwise it tells the page
 * TextViewAPI.PurchaseComplete(false,0).
 */
package app.reading.webbridge;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Date;

import app.torsatra.BaseNavigator;
import app.core.dialogs.OrderHelper;
import app.issue.parse.ArticleIssue;
import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

public final class PurchaseCompleteHandler implements Consumer<Object> {
    public final ArticleHtmlController host;

    @Override
    public final void accept(Object obj) {
        ArticleHtmlController articleHtmlController = this.host;
        ArticleIssue issueRef = (ArticleIssue) obj;
        // TextUtils.isEmpty treats null and "" alike, so both take the page-notification path.
        if (!TextUtils.isEmpty(issueRef.cid)) {
            OrderHelper orderHelper = ServiceLocator.getInstance().createOrderHelper(BaseNavigator.findActivity(articleHtmlController.context));
            String issueId = issueRef.cid;
            Date date = issueRef.issueDate;
            Service service = articleHtmlController.service;
            OrderHelper.OrderState orderState = orderHelper.state;
            // The order state, callback and listener are all filled in before startLoading is
            // called.
            orderState.issueId = issueId;
            orderState.issueDate = new IssueDateInfo(date);
            orderState.service = service;
            orderState.skipMessageQueue = true;
            orderHelper.callback = new UiFlags(articleHtmlController);
            orderHelper.listener = new IssuesCallback(articleHtmlController);
            orderHelper.startLoading();
            return;
        }
        articleHtmlController.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
    }

    public PurchaseCompleteHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }
}
