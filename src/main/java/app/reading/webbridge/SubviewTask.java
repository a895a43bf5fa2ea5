/*
 * Runnable that handles a subview request from the page by calling onLoading or onRefresh on the
 * web view root's SmartFlowListener, chosen by the "subview" value.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import java.util.Map;

/**
 * A "publications" subview asks for the publications picker; any other value, including none, reports refresh.
 */
public final class SubviewTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        ArticleHtmlController.RootView rootView = articleHtmlController.webViewRoot;
        boolean equals = "publications".equals(map.get("subview"));
        // The root is cast unchecked, so when the task runs it must be a non-null
        // ArticleHtmlWebViewRoot.
        ArticleHtmlWebViewRoot articleHtmlWebViewRoot = (ArticleHtmlWebViewRoot) rootView;
        ArticleHtmlWebViewRoot.SmartFlowListener smartFlowListener = articleHtmlWebViewRoot.listener;
        // If no listener is set, the request is dropped without any call.
        if (smartFlowListener != null) {
            if (equals) {
                smartFlowListener.onLoading();
            } else {
                smartFlowListener.onRefresh();
            }
        }
    }

    public SubviewTask(ArticleHtmlController articleHtmlController, Map map) {
        this.host = articleHtmlController;
        this.params = map;
    }
}
