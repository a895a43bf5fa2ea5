package app.util.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The service's date format and the number and flag parsers used on its XML attributes.
 */
public final class DateFormats {

    /** Dates as the service sends and expects them, e.g. 2021-03-15. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat defaultFormat = dateFormat;
    public static final SimpleDateFormat DEFAULT_FORMAT = dateFormat;
    public static final SimpleDateFormat bundleStartDateFormat = dateFormat;

    private DateFormats() {
    }

    /** "1" and "true" (any case) are true; anything else, null included, is false. */
    public static boolean parseBoolean(String text) {
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    public static boolean toBoolean(String text) {
        return parseBoolean(text);
    }

    public static float toFloat(String text) {
        return Float.parseFloat(text);
    }

    public static double parseAmount(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /** The date of a service date text (e.g. a bundle's start date), or null when it isn't one. */
    public static java.util.Date format(String text) {
        try {
            return dateFormat.parse(text);
        } catch (java.text.ParseException | NullPointerException e) {
            return null;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, 10, defaultValue);
    }

    public static int parseIntOrDefault(String text, int radix, int defaultValue) {
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
