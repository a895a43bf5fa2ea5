package app.settings;

/**
 * Flag word that the settings dialog handlers read on entry.
 */
public final class UiFlags {

    public static int flag;
}
