package app.account.rpc;

/**
 * The account the user's library is linked to in an outside system; empty when there is none.
 */
public class ExternalAccount {
    public String externalId;
}
