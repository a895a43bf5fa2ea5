package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.torsatra.BaseNavigator;

/**
 * The navigation items that do not fit the bar and are reached through its "More" button.
 */
public final class NavigationBarModel {
    public final List<Item> items = new ArrayList<>();

    public static final class Item {
        public final BaseNavigator.NavItem navItem;

        public Item(BaseNavigator.NavItem navItem) {
            this.navItem = navItem;
        }
    }
}
