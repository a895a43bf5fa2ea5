package app.core.dialogs;

/**
 * A plain holder; every field starts as null.
 */
public class IssueRecord {
    public String coverUrl;
    public String date;
    public String subtitle;
    public String title;
    /** A user profile's fields, as UserProfileListener reads them from the profile element's attributes. */
    public String fullName;
    public String logonName;
    public String photoUrl;
    public String registeredCountry;
}
