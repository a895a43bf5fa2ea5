package app.reader.common.core.pageview;

import android.view.View;

import app.torsatra.BaseNavigator;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The back button: goes back as the system back key does.
 */
public class BackClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public BackClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        BaseNavigator.findActivity(toolbar.getContext()).onBackPressed();
    }
}
