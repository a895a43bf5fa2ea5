package app.account.rpc;

import java.util.List;

/**
 * A request's outcome: its status name, and the errors it reported as (code, message) pairs.
 */
public class ImageInfoHolder {
    public String name;
    public List pageEntries;
}
