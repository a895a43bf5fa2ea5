package app.util;

import android.content.SharedPreferences;

import java.util.Arrays;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared string-building steps: start a builder, append a value and a closing text, join parts.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return builder(first, second);
    }

    public static StringBuilder join(String first, String second) {
        return builder(first, second);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat2(String first, Object second) {
        return first + second;
    }

    public static String concat3(String first, Object second, String third) {
        return first + second + third;
    }

    /** Appends the value and the closing text, then returns the built string. */
    public static String appendAndBuild(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendObjectAndBuild(StringBuilder builder, Object value, String end) {
        return appendAndBuild(builder, value, end);
    }

    public static String appendAndClose(StringBuilder builder, Object value, String end) {
        return appendAndBuild(builder, value, end);
    }

    public static String appendAndFinish(StringBuilder builder, Object value, String end) {
        return appendAndBuild(builder, value, end);
    }

    public static String finish(StringBuilder builder, Object value, String end) {
        return appendAndBuild(builder, value, end);
    }

    /** Formats the first count of args; message names the expression in the null check. */
    public static String format(Object[] args, int count, String format, String message) {
        String result = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, message);
        return result;
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The text size for a base size in sp, moved by the user's text-size setting. */
    public static int settingsTextSize(ServiceLocator locator, String locatorName, String settingsName, int base) {
        Intrinsics.checkNotNullExpressionValue(locator, locatorName);
        UserSettings settings = locator.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(settings, settingsName);
        return settings.getTextScale() + base;
    }
}
