/*
 * Passes a click to the listener that is set on the smart flow root at the moment of the click, so
 * a listener set or cleared later is the one that counts; with none set, the click does nothing.
 */
package app.news.core.main.article.web;

import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

/**
 * The smart flow's home button: back to the page view.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final ArticleHtmlWebViewRoot view;

    public HomeClickListener(ArticleHtmlWebViewRoot view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ArticleHtmlWebViewRoot.SmartFlowListener listener = this.view.listener;
        if (listener != null) {
            listener.onHomeClicked();
        }
    }
}
