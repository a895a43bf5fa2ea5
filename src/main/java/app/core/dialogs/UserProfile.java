package app.core.dialogs;

/**
 * The user's profile on a service: the country the account is registered in.
 */
public class UserProfile {
    public String countryCode;
}
