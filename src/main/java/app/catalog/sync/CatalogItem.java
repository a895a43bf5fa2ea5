package app.catalog.sync;

import java.util.Date;

/**
 * One entry of a catalog list reply: a publication's cid, its cover size and issue date.
 */
public class CatalogItem {
    public String cid;
    public int width;
    public int height;
    public Date date;
    public long serviceId;
}
