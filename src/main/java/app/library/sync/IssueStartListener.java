/*
 * Starts a catalog item for each message element during SAX parsing and puts it in the shared
 * current holder, which the text listeners fill and skip when null. Newspaper and purchase-advise
 * messages go to newspapers, update messages to updates, and a null list drops that kind. The
 * message id is added to ids whenever an item is created or the type is unrecognised. The type and
 * id attributes are required; a missing one throws.
 */
package app.library.sync;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;
import com.evsanor.pressreader.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Starts a new catalog item for each message element according to its type.
 */
public class IssueStartListener implements StartElementListener {
    public final Holder counter;
    public final List<MyLibraryItem> newspapers;
    public final Holder current;
    public final List<Long> ids;
    public final List<MyLibraryItem> updates;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public IssueStartListener(MyLibraryCatalog owner, Holder counter, List<MyLibraryItem> newspapers,
                              Holder current, List<Long> ids, List<MyLibraryItem> updates,
                              SimpleDateFormat dateFormat, Service service) {
        this.counter = counter;
        this.newspapers = newspapers;
        this.current = current;
        this.ids = ids;
        this.updates = updates;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        // counter must hold a Long; it counts messages and becomes each item's lastSyncTime, so a
        // counter at 2 gives the next item 3.
        counter.value = (Long) counter.value + 1L;

        String type = attributes.getValue("type");
        long id = Long.parseLong(attributes.getValue("id"));

        if (type.equalsIgnoreCase("newspaper") ||
                type.equalsIgnoreCase("newspaper-purchase-advise")) {
            if (newspapers == null) {
                current.value = null;
            } else {
                current.value = new MyLibraryItem();
                ((MyLibraryItem) current.value).isLocked = type.equalsIgnoreCase("newspaper-purchase-advise");
                newspapers.add((MyLibraryItem) current.value);
                ids.add(id);
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (updates == null) {
                current.value = null;
            } else {
                current.value = new MyLibraryItem();
                updates.add((MyLibraryItem) current.value);
                ids.add(id);
            }
        } else {
            // dismissed
            current.value = null;
            ids.add(id);
        }

        if (current.value != null) {
            // initialize from attributes
            ((MyLibraryItem) current.value).cacheKey = id;

            // sent-time is parsed with the caller's dateFormat; a ParseException is printed and
            // leaves lastViewTime unset.
            try {
                ((MyLibraryItem) current.value).lastViewTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((MyLibraryItem) current.value).serviceCode = this.service.getName();

            ((MyLibraryItem) current.value).lastSyncTime = (Long) counter.value;
        }
    }
}
