package app.main.core.base.model.events;

/** A button of the page view's navigation panel was pressed. */
public class NavigationPanelEvent {

    public enum Action {
        Back, Radio, Font, FontIncrease, FontDecrease, More, Exit, PageView, TextView, Favorites
    }

    public final Action action;

    public NavigationPanelEvent(Action action) {
        this.action = action;
    }
}
