package app.core.reading.nativeflow.views.toolbar;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.view.transition.ViewGroupTransition;

/**
 * Toolbar tint of an article screen: the article title in the toolbar is refreshed while the title
 * is visible or while the tint is back at its initial colour.
 */
public abstract class ArticleToolbarTinter extends ViewGroupTransition {
    public boolean titleVisible;
    public int initialColor;

    public ArticleToolbarTinter(ViewGroup container, boolean animated, int delay, List<View> views) {
        super(container, animated, delay, views);
    }
}
