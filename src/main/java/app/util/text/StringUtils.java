package app.util.text;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Parses a decimal int; null or non-numeric text gives the default.
     */
    public static int toIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
