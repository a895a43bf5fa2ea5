package app.utils;

import android.content.Context;

import app.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Small parsing and resource helpers shared by the catalog, registration and card code.
 */
public final class DateFormats {

    /** Error handler for streams whose failures are only logged. */
    public static final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            AppLog.error("Rx", error);
        }
    };

    private DateFormats() {
    }

    /** The id of the named resource of the given type ("id", "string"...), or 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean contains(int value, int[] values) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
