package app.account.rpc;

/**
 * Plain result holder with a success flag and optional message.
 */
public class SimpleResult {
    public boolean success;
    public String message;
    /** The service a login result names, and whether it is not known on this device. */
    public String serviceName;
    public boolean notFound;
}
