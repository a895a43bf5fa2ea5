/*
 * SAX start-element listener that turns each subscription element's attributes into an
 * IxnoTorSubscription for the held service and appends it to a list the caller owns and reads
 * afterwards.
 */
package app.ixnotor.service;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.xml.sax.Attributes;

import app.ixnotor.model.IxnoTorSubscription;

public final class SubscriptionItemListener implements StartElementListener {
    public final List items;
    public final Service service;

    public SubscriptionItemListener(Service service, List list) {
        this.service = service;
        this.items = list;
    }

    @Override
    public final void start(Attributes attributes) {
        Service service2 = this.service;
        // item-id must parse as a long; if it is missing or not numeric, Long.parseLong throws,
        // and a missing string attribute is null, which the constructor rejects. Either way the
        // element is not added.
        this.items.add(new IxnoTorSubscription(Long.parseLong(attributes.getValue("item-id")),
                service2.getName(), attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"), attributes.getValue("language")));
    }
}
