package app.news.reader.core.dialogs.orders;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when an issue was bought: the service it was bought with, the issue's id, and whether
 * the purchase went through.
 */
public final class IssuePurchasedEvent {
    public final Service service;
    public final String issueId;
    public final boolean success;

    public IssuePurchasedEvent(Service service, String issueId, boolean success) {
        this.service = service;
        this.issueId = issueId;
        this.success = success;
    }
}
