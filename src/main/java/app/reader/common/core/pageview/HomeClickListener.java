package app.reader.common.core.pageview;

import android.view.View;

import app.torsatra.BaseNavigator;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The home button: leaves the reader for the screen it was opened from.
 */
public class HomeClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public HomeClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        BaseNavigator.findActivity(toolbar.getContext()).finish();
    }
}
