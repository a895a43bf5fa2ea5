package app.catalog.filter;

import android.content.Context;

import app.core.dialogs.Newspaper;
import app.issue.dialog.NewspaperItem;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Catalog item fixed to the All filter mode.
 */
public final class AllFilterCatalog extends NewspaperItem {
    /**
     * The null checks run after the super call, so the parent constructor sees the arguments
     * first.
     */
    public AllFilterCatalog(Newspaper newspaper, n1.b.c0.a subscription, String baseUrl, int width, int height) {
        super(newspaper, subscription, baseUrl, width, height, NewspaperFilter.Mode.All);
        a1.u.c.i.e(newspaper, "newspaper");
        a1.u.c.i.e(subscription, "subscription");
        a1.u.c.i.e(baseUrl, "baseUrl");
    }

    // Items of this catalog are not opened
    @Override
    public void openIssue(Context context, boolean forceOpen) {
        // Only checks the argument; nothing is opened.
        a1.u.c.i.e(context, "context");
    }
}
