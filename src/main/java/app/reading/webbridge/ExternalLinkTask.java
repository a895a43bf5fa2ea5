/*
 * Runnable that hands a link from the page to NewsApi.handleNotificationLink, with the
 * controller's activity and service.
 */
package app.reading.webbridge;

import app.features.NewsApi;

public final class ExternalLinkTask implements Runnable {
    public final ArticleHtmlController.JsBridge host;
    public final String url;

    @Override
    public final void run() {
        ArticleHtmlController.JsBridge jsBridge = this.host;
        String link = this.url;
        try {
            ArticleHtmlController articleHtmlController = jsBridge.controller;
            NewsApi.handleNotificationLink(articleHtmlController.context, articleHtmlController.service, link);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public ExternalLinkTask(ArticleHtmlController.JsBridge jsBridge, String link) {
        this.host = jsBridge;
        this.url = link;
    }
}
