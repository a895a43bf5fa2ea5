/*
 * Consumer that takes a Boolean, stores it in the controller's analyticsEnabled field and sends
 * the same value to the page as the translation entry of TextViewAPI.ActionsConfig.
 */
package app.reading.webbridge;

import io.reactivex.functions.Consumer;

public final class TranslationToggleHandler implements Consumer<Object> {
    public final ArticleHtmlController host;

    @Override
    public final void accept(Object obj) {
        ArticleHtmlController articleHtmlController = this.host;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // A Boolean formats as a bare true or false, so the page receives, for example,
        // translation:true.
        articleHtmlController.runJavaScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", new Object[]{Boolean.valueOf(articleHtmlController.analyticsEnabled = booleanValue)}));
    }

    public TranslationToggleHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }
}
