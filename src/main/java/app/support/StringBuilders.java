package app.support;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;

/**
 * Null-checked access to the locator's settings; the names given are the ones a failed check
 * reports.
 */
public final class StringBuilders {

    public static UserSettings requireUserSettings(ServiceLocator locator, String locatorName, String settingsName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locator, locatorName);
        UserSettings settings = locator.getUserSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings, settingsName);
        return settings;
    }
}
