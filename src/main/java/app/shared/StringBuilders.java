package app.shared;

/**
 * Text helpers for the reading views.
 */
public final class StringBuilders {

    public static String concat(String first, String second) {
        return first + second;
    }
}
