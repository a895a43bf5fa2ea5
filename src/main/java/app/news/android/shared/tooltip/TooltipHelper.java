package app.news.android.shared.tooltip;

import app.features.NewsApi;

/**
 * Shows a view's tooltips a while after asked to; a new request replaces a pending one.
 */
public abstract class TooltipHelper {
    public final Runnable showRunnable = this::show;

    public void showDelayed(long delay) {
        NewsApi.getMainHandler().removeCallbacks(showRunnable);
        NewsApi.getMainHandler().postDelayed(showRunnable, delay);
    }

    public abstract void show();
}
