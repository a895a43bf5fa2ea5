package app.main.core.base.model.events;

import app.news.core.main.model.events.PageViewEvent;

/** A button of the page view's navigation panel was pressed: a page view event without an anchor. */
public class NavigationPanelEvent extends PageViewEvent {

    /** The panel's names for the page view actions. */
    public static final class Action {
        public static final PageAction Back = PageAction.Back;
        public static final PageAction Radio = PageAction.Radio;
        public static final PageAction Font = PageAction.Font;
        public static final PageAction FontIncrease = PageAction.FontIncrease;
        public static final PageAction FontDecrease = PageAction.FontDecrease;
        public static final PageAction More = PageAction.More;
        public static final PageAction Exit = PageAction.Exit;
        public static final PageAction PageView = PageAction.PageView;
        public static final PageAction TextView = PageAction.TextView;
        public static final PageAction Favorites = PageAction.Favorites;

        private Action() {
        }
    }

    public NavigationPanelEvent(PageAction action) {
        super(action, null);
    }
}
