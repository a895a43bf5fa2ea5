/*
 * Handles the plus and minus font buttons. Each click moves the stored text scale one step within
 * -3 to 3, posts a TextScaleChangedEvent when the scale changed, and then moves the seek bar to
 * match. The scale is read and written through UserSettings from the ServiceLocator, and the bar's
 * midpoint stands for scale 0.
 */
package app.seltanix.handlers;

import android.view.View;
import android.widget.SeekBar;

import app.events.EventBus;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.seltanix.list.events.TextScaleChangedEvent;

public final class FontSizeClickListener implements View.OnClickListener {
    // 0 raises the text scale, 1 lowers it
    public final int mode;
    /**
     * Held as Object and cast on every click, so it must be a SeekBar; FontSizePanel passes the
     * panel's am_font_current bar.
     */
    public final Object seekBar;

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            if (this.mode == 1) {
                ServiceLocator instance = ServiceLocator.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                UserSettings userSettings = instance.getUserSettings();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings, "userSettings");
                int textScale = userSettings.getTextScale();
                // At the lower bound of -3 nothing is written and no event is posted, but the bar
                // is still resynced below.
                if (textScale > -3) {
                    // The new value is saved under text_view_scale_native before the event goes
                    // out; apply writes to disk asynchronously, while the in-memory preferences
                    // already hold the new value.
                    userSettings.preferences.edit().putInt("text_view_scale_native", textScale - 1).apply();
                    EventBus.instance.subject.onNext(new TextScaleChangedEvent());
                }
                SeekBar seekBar = (SeekBar) this.seekBar;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar, "seeker");
                SeekBar seekBar2 = (SeekBar) this.seekBar;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar2, "seeker");
                // Midpoint of the bar: for a max of 6 it is (6 + 1) / 2 = 3, so scale -3 maps to
                // progress 0 and scale 3 maps to progress 6.
                int max = (seekBar2.getMax() + 1) / 2;
                ServiceLocator instance2 = ServiceLocator.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance2, "ServiceLocator.getInstance()");
                UserSettings userSettings2 = instance2.getUserSettings();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings2, "ServiceLocator.getInstance().userSettings");
                // The scale is read again after the possible write, so the bar shows the stored
                // value rather than one computed here.
                seekBar.setProgress(max + userSettings2.getTextScale());
            } else {
                throw null;
            }
        } else {
            ServiceLocator instance3 = ServiceLocator.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance3, "ServiceLocator.getInstance()");
            UserSettings userSettings3 = instance3.getUserSettings();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings3, "userSettings");
            int textScale2 = userSettings3.getTextScale();
            // At the upper bound of 3 the click only resyncs the bar.
            if (textScale2 < 3) {
                userSettings3.preferences.edit().putInt("text_view_scale_native", textScale2 + 1).apply();
                EventBus.instance.subject.onNext(new TextScaleChangedEvent());
            }
            SeekBar seekBar3 = (SeekBar) this.seekBar;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar3, "seeker");
            SeekBar seekBar4 = (SeekBar) this.seekBar;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar4, "seeker");
            int max2 = (seekBar4.getMax() + 1) / 2;
            ServiceLocator instance4 = ServiceLocator.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance4, "ServiceLocator.getInstance()");
            UserSettings userSettings4 = instance4.getUserSettings();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings4, "ServiceLocator.getInstance().userSettings");
            seekBar3.setProgress(max2 + userSettings4.getTextScale());
        }
    }

    public FontSizeClickListener(int i, Object obj) {
        this.mode = i;
        this.seekBar = obj;
    }
}
