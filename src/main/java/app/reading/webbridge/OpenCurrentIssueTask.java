/*
 * Runnable that opens the service library through the controller's router.
 */
package app.reading.webbridge;

import app.di.ServiceLocator;

public final class OpenCurrentIssueTask implements Runnable {
    public final ArticleHtmlController host;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        com.bluelinelabs.conductor.Router router = articleHtmlController.getRequestManager();
        // When getRequestManager returns null, nothing is opened and no error is raised.
        if (router != null) {
            ServiceLocator.getInstance().getNavigator().openServiceLibrary(router);
        }
    }

    public OpenCurrentIssueTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }
}
