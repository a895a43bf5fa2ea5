package app.account.rpc;

/**
 * Plain result holder with a success flag and optional message.
 */
public class SimpleResult {
    public boolean success;
    public String message;
}
