package app.news.android.shared.smartflow.view.layout;

/**
 * The part of an article that is on screen.
 */
public class VisibleRect {
}
