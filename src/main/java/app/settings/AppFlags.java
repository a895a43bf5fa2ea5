package app.settings;

/**
 * Flag word that the settings preference handlers read on entry.
 */
public final class AppFlags {

    public static int flag;
}
