/*
 * A single shared, stateless click listener: each click publishes a new sleep event on the global
 * event bus subject.
 */
package app.home.navigation;

import android.view.View;

import app.torsatra.BaseReaderActivity;
import app.events.EventBus;

public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        EventBus.instance.subject.onNext(new BaseReaderActivity.SleepEvent());
    }
}
