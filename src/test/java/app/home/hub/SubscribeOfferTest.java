/*
 * Builds PublicationDetailsViewModel on a router started in a ThemedActivity for a signed-in
 * service, passing the cid and service name through its arguments bundle. The first test sets a
 * selected publication and reads isVisible before and after marking it free. The second only
 * checks that onResume runs without throwing when no cid is given.
 */
package app.home.hub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.catalog.sync.Publication;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The publication details screen offers a subscription for a paid title nobody bought, not for a free one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscribeOfferTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void aPaidTitleNotBoughtIsOfferedAFreeOneIsNot() {
        Service service = standIn.signIn("ann@example.com");
        Router router = ThemedActivity.startRouter();
        ThemedActivity activity = (ThemedActivity) router.getActivity();
        Bundle args = new Bundle();
        args.putString("new_order_cid", "1234");
        args.putString("service_name", service.getName());
        PublicationDetailsViewModel viewModel = new PublicationDetailsViewModel(activity.getApplication(), args, router);
        Publication publication = new Publication();
        publication.cid = "1234";
        // The offer is judged on the selected publication, set here directly with only its cid
        // filled in.
        viewModel.getSelectedPublication().setValue(publication);

        assertTrue(viewModel.isVisible());
        // The same object is changed without being set again, and isVisible turns false, so the
        // check reads the publication's free field at call time.
        publication.free = true;
        assertFalse(viewModel.isVisible());
    }

    /** The details screen opened without a title's cid resumes before its latest issues came in. */
    @Test
    public void aScreenOpenedWithoutACidResumes() {
        Service service = standIn.signIn("ann@example.com");
        Router router = ThemedActivity.startRouter();
        Bundle args = new Bundle();
        args.putString("service_name", service.getName());
        PublicationDetailsViewModel viewModel = new PublicationDetailsViewModel(router.getActivity().getApplication(), args, router);

        // There is no assertion: the test fails only if onResume throws.
        viewModel.onResume();
    }
}
