/*
 * Static helpers that style a TextView for a text role, each doing nothing when the view is null.
 * Most take their size from StringBuilders.settingsTextSize with a base in sp (32, 26, 18, 16 or
 * 14) and the ServiceLocator with its check labels. applyHeaderText computes its size directly
 * from the user's text scale. applyStyles sets a bold headline and passes body, caption and last
 * line to the body, small and subtitle helpers.
 */
package app.opinion.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.util.StringBuilders;

public final class UiFlags {

    public static final class Placeholder {
    }

    public static final void applyTitleText(TextView titleView) {
        if (titleView != null) {
            // Title role: base size 32 sp and the default bold typeface.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 32));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static final void applySubtitleText(TextView titleView) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 16));
            // No extra spacing, with lines at 1.3 times their normal height.
            titleView.setLineSpacing(0, 1.3f);
        }
    }

    public static final void applyHeaderText(TextView titleView) {
        if (titleView != null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            // These Kotlin checks throw if the locator or its user settings are null, naming the
            // given expression in the message.
            Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
            UserSettings settings = locator.getUserSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
            // The size is the text scale plus 22 sp; for example, a scale of 2 gives 24 sp.
            int k = settings.getTextScale() + 22;
            // A null family with BOLD gives the platform's default bold typeface.
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, k);
            titleView.setLineSpacing(0, 1.2f);
        }
    }

    public static final void applyBodyText(TextView titleView) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 18));
            // Body role: base size 18 sp and 1.2 line spacing.
            titleView.setLineSpacing(0, 1.2f);
        }
    }

    public static final void applyCaptionText(TextView titleView) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 16));
        }
    }

    public static final void applySmallText(TextView titleView) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 14));
        }
    }

    public static final void applyStyles(TextView headline, TextView body, TextView caption, TextView lastLine) {
        if (headline != null) {
            // The headline uses base size 26 sp, below the 32 sp of applyTitleText, and is bold.
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 26));
            headline.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The remaining views get body 18 sp, small 14 sp and subtitle 16 sp with 1.3 spacing.
        applyBodyText(body);
        applySmallText(caption);
        applySubtitleText(lastLine);
    }
}
