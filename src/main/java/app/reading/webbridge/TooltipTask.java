/*
 * Runnable that runs only when the controller allows the toolbar. It cancels any pending
 * textUpdateTask on the controller's handler, then asks the page for its tooltip elements and
 * hands the result to jwindow.getResults under the name 'getTooltipElements'.
 */
package app.reading.webbridge;

public final class TooltipTask implements Runnable {
    public final ArticleHtmlController host;
    public TooltipTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        if (articleHtmlController.canShowToolbar()) {
            articleHtmlController.handler.removeCallbacks(articleHtmlController.textUpdateTask);
            articleHtmlController.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
        }
    }
}
