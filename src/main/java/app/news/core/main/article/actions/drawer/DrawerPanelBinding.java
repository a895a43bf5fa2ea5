package app.news.core.main.article.actions.drawer;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.article.actions.flow.FlowListener;

/**
 * The navigation panel shown in the reader's drawer, and the side it opens from: the right for
 * right-to-left issues.
 */
public class DrawerPanelBinding implements FlowListener {
    public final NewspaperViewNavigationPanel view;
    public final boolean rightSide;

    public DrawerPanelBinding(NewspaperViewNavigationPanel view, boolean rightToLeft) {
        this.view = view;
        this.rightSide = rightToLeft;
    }
}
