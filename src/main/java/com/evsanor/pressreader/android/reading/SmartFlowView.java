package com.evsanor.pressreader.android.reading;

import app.reading.actions.ArticleViewController;

/**
 * A view showing the smart flow (the native one or the web one); Back first goes through its own
 * history while canGoBack is true.
 */
public interface SmartFlowView extends ArticleViewController {

    boolean canGoBack();

    void goBack();
}
