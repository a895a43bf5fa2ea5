/*
 * Runnable that opens the local store through the controller's router. Whatever getRequestManager
 * returns, null included, goes straight to openLocalStore.
 */
package app.reading.webbridge;

import app.di.ServiceLocator;

public final class OpenHistoryTask implements Runnable {
    public final ArticleHtmlController host;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        ServiceLocator.getInstance().getNavigator().openLocalStore(articleHtmlController.getRequestManager());
    }

    public OpenHistoryTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }
}
