/*
 * Plain mutable record of a service id, its recent-order cids, a count and a timestamp.
 */
package app.catalog.sync;

import java.util.ArrayList;
import java.util.List;

public class RecentOrderRecord {
    public String serviceId;
    public List<String> cids = new ArrayList<>();
    public int count;
    public long date;
}
