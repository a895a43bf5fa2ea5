/*
 * On click, opens the stored publication's issue by its cid and issue date, through the fragment's
 * page controller and on the fragment's dialog router. The publication's fields are read at click
 * time, not when the listener is built.
 */
package app.subscription.plans;

import android.view.View;

import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;

public final class PageControllerClickListener implements View.OnClickListener {
    public final ContactFragment fragment;
    public final Publication publication;

    @Override
    public final void onClick(View it) {
        BaseNavigator pageController = fragment.getPageController();
        com.bluelinelabs.conductor.Router dialogRouter = fragment.getDialogRouter();
        Publication publication = this.publication;
        pageController.openIssueForDate(dialogRouter, publication.cid, publication.issueDate);
    }

    public PageControllerClickListener(ContactFragment fragment, Publication publication) {
        super();
        this.fragment = fragment;
        this.publication = publication;
    }
}
