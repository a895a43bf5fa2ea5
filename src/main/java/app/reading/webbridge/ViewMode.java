package app.reading.webbridge;

/**
 * The reading context an article list or article is shown in.
 */
public enum ViewMode {
    None,
    TopNews,
    SmartFlow,
    Category,
    Bookmarks,
    Profile,
    Search,
    Similar,
    Monitors,
    Opinion,
    PageView,
    PageSlider
}
