package app.auth;

/**
 * One external system linked to the account, as profile/ExternalSystems lists it.
 */
public class ProviderInfo {
    public String provider;
    public String displayName;
    public String associatedSubscriptionBehaviourProfileName;
}
