package app.news.core.main.model.events;

import android.view.View;

/**
 * An action asked for from the page view's toolbar, the navigation panel or the smart flow's buttons,
 * with the view it came from (popups anchor on it). The reader screens act on it.
 */
public class PageViewEvent {

    public enum PageAction {
        Title, PageSlider, SetCurrentPage, PageMode, PageView, TextView, Radio, Favorites, Font, FontIncrease, FontDecrease, More, Back, Exit
    }

    /** The document reader's names for the actions it handles. */
    public static final class Action {
        public static final PageAction Title = PageAction.Title;
        public static final PageAction PageSlider = PageAction.PageSlider;
        public static final PageAction SetCurrentPage = PageAction.SetCurrentPage;
        public static final PageAction PageMode = PageAction.PageMode;

        private Action() {
        }
    }

    public final PageAction action;
    public final View anchor;

    public PageViewEvent(PageAction action) {
        this(action, null);
    }

    public PageViewEvent(PageAction action, View anchor) {
        this.action = action;
        this.anchor = anchor;
    }

    public View getView() {
        return anchor;
    }
}
