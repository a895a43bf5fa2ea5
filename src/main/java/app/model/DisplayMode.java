package app.model;

/**
 * How a publications list lays out its items.
 */
public enum DisplayMode {
    Grid,
    List,
    Strips
}
