package app.news.core.main;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * The smart flow's listener: the page view's web listener.
 */
public final class SmartFlowViewListener extends NewspaperView.ArticleWebListener {

    public SmartFlowViewListener(NewspaperView view) {
        view.super();
    }
}
