package app.catalog.sync;

import java.util.Date;

/**
 * An issue the account ordered lately, with the size of its cover, as the library keeps it.
 */
public final class RecentOrder {
    public long serviceId;
    public String cid;
    public Date issueDate;
    public int width;
    public int height;
}
