package app.news.mobile.android.widget.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on one click and drops those that follow it within a second, so a
 * double tap does not open the same thing twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 1000;
    private long lastClick;

    public abstract void onSafeClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onSafeClick(view);
    }
}
