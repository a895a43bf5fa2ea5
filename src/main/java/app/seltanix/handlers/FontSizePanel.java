/*
 * Menu item that shows the font size panel. When its layout is clicked, it wires the
 * am_font_current seek bar and the increase and decrease buttons to the stored text scale.
 * Dragging the bar moves the scale at most one step per progress callback, saves it, posts a
 * TextScaleChangedEvent, and snaps the thumb back to midpoint plus scale. The buttons take the
 * same steps through FontSizeClickListener, and every path keeps the scale within -3 to 3.
 */
package app.seltanix.handlers;

import android.view.View;
import android.widget.SeekBar;

import app.events.EventBus;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.seltanix.list.events.TextScaleChangedEvent;
import app.feed.menu.MenuItem2;

import com.evsanor.stlouis.android.hc.R;

public final class FontSizePanel extends MenuItem2 {
    /**
     * Looked up once at construction and used for the comparisons and the snap; writes go through
     * a fresh ServiceLocator lookup.
     */
    public final UserSettings userSettings;

    public FontSizePanel() {
        ServiceLocator instance = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        this.userSettings = instance.getUserSettings();
        this.type = 0;
        this.layoutRes = R.layout.native_smartflow_fontsetting;
        this.clickListener = new MenuItem2.ClickListener() {
            @Override
            public final void onClick(View view) {
                // The clicked view must contain am_font_current, am_font_increase and
                // am_font_decrease. The bar is found once and captured by the listeners below.
                final SeekBar seeker = (SeekBar) view.findViewById(R.id.am_font_current);
                seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                        // Only user drags change the scale; the setProgress calls below fire this
                        // listener again with fromUser false, which is what keeps the snap from
                        // recursing.
                        if (fromUser) {
                            SeekBar seekBar2 = seeker;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar2, "seeker");
                            // offset of the thumb from the middle of the bar
                            int offset = progress - (seekBar2.getMax() + 1) / 2;
                            UserSettings settings = FontSizePanel.this.userSettings;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings, "userSettings");
                            // Only one step is taken per callback even if the thumb jumped
                            // further: from scale 0, a jump to offset 2 gives scale 1, and the
                            // thumb snaps to progress 4.
                            if (offset < settings.getTextScale()) {
                                ServiceLocator locator = ServiceLocator.getInstance();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                                UserSettings current = locator.getUserSettings();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(current, "userSettings");
                                int textScale = current.getTextScale();
                                // At -3 the drag is refused, and the snap below pulls the thumb
                                // back to progress midpoint - 3.
                                if (textScale > -3) {
                                    textScale--;
                                    current.preferences.edit().putInt("text_view_scale_native", textScale).apply();
                                    EventBus.instance.subject.onNext(new TextScaleChangedEvent());
                                }
                            } else {
                                UserSettings settings2 = FontSizePanel.this.userSettings;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings2, "userSettings");
                                // When offset and scale are equal there is no change and no event,
                                // but the snap still runs.
                                if (offset > settings2.getTextScale()) {
                                    ServiceLocator locator2 = ServiceLocator.getInstance();
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locator2, "ServiceLocator.getInstance()");
                                    UserSettings current2 = locator2.getUserSettings();
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(current2, "userSettings");
                                    int textScale2 = current2.getTextScale();
                                    // At 3 the increase is refused in the same way.
                                    if (textScale2 < 3) {
                                        textScale2++;
                                        current2.preferences.edit().putInt("text_view_scale_native", textScale2).apply();
                                        EventBus.instance.subject.onNext(new TextScaleChangedEvent());
                                    }
                                }
                            }
                            SeekBar seekBar3 = seeker;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar3, "seeker");
                            SeekBar seekBar4 = seeker;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seekBar4, "seeker");
                            int max = (seekBar4.getMax() + 1) / 2;
                            UserSettings settings3 = FontSizePanel.this.userSettings;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings3, "userSettings");
                            // Snapping to midpoint plus scale keeps the thumb on an allowed step,
                            // since the scale only moves one step at a time.
                            seekBar3.setProgress(max + settings3.getTextScale());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    }
                });
                // Both buttons share the bar so each click can resync it.
                view.findViewById(R.id.am_font_increase).setOnClickListener(new FontSizeClickListener(0, seeker));
                view.findViewById(R.id.am_font_decrease).setOnClickListener(new FontSizeClickListener(1, seeker));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seeker, "seeker");
                // The initial thumb position is midpoint plus stored scale; for a max of 6 and
                // scale -1 that gives progress 2. The change listener is set first, so this call
                // reaches it with fromUser false.
                int max = (seeker.getMax() + 1) / 2;
                ServiceLocator instance = ServiceLocator.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                UserSettings userSettings = instance.getUserSettings();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
                seeker.setProgress(max + userSettings.getTextScale());
            }
        };
    }
}
