package app.news.android.shared.smartflow.html;

import app.reading.webbridge.ArticleHtmlController;

/**
 * After the layout changed, asks the page where its active element is now (the answer comes back
 * as updateActiveControl).
 */
public final class LayoutUpdateTask implements Runnable {
    public final ArticleHtmlController controller;

    public LayoutUpdateTask(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.pendingTask = null;
        controller.runJavaScript("jwindow.getResults('updateActiveControl', TextViewAPI.getActiveElemetPosition())");
    }
}
