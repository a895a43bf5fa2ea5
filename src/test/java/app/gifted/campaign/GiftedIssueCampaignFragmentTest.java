package app.gifted.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.home.MoreController;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A campaign link opened while the app runs: its landing page shows the campaign's text and the button to open the gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftedIssueCampaignFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aCampaignLinkShowsTheCampaignsLandingPage() throws Exception {
        launched.server.makeCampaign("2001");
        ActivityController<Main> main = launched.launch();

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/campaign?id=2001")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0 && LaunchedApp.top(dialogs) instanceof GiftedIssueCampaignFragment
                && ((GiftedIssueCampaignFragment) LaunchedApp.top(dialogs)).campaign != null);
        GiftedIssueCampaignFragment landing = (GiftedIssueCampaignFragment) LaunchedApp.top(dialogs);
        assertEquals("Le Petit Quotidien: today's issue is a gift", landing.customText1.getText().toString());
        assertEquals(View.VISIBLE, landing.openButton.getVisibility());
        // the campaign names no colours: its text reads on the landing's default black
        assertEquals(android.graphics.Color.WHITE, landing.customText1.getCurrentTextColor());
    }

    /** The sample campaign's link (id -1) shows the landing of the service's campaign, its gift the title's latest issue. */
    @Test
    public void theSampleCampaignLinkShowsTheServicesCampaign() throws Exception {
        launched.server.makeCampaign("1002");
        ActivityController<Main> main = launched.launch();

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/campaign?id=-1")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0 && LaunchedApp.top(dialogs) instanceof GiftedIssueCampaignFragment
                && ((GiftedIssueCampaignFragment) LaunchedApp.top(dialogs)).campaign != null);
        GiftedIssueCampaignFragment landing = (GiftedIssueCampaignFragment) LaunchedApp.top(dialogs);
        assertEquals("Evening Courier: today's issue is a gift", landing.customText1.getText().toString());
        assertEquals("1002", landing.campaign.issue.cid);
    }

    /**
     * A signed-in user's campaign page takes the gift (allocate), then orders the issue: the service queues it to the
     * device, My Library lists and downloads it, and the page closes.
     */
    @Test
    public void aSignedInUserTakesTheGiftedIssue() throws Exception {
        // the user signed in on this device before the app started: the app's service row holds the activation
        launched.server.addAccount("gift@example.com", "secret", "Ann", "Reader");
        ContentValues row = new ContentValues();
        row.put("name", "newsstand");
        row.put("user_name", "gift@example.com");
        row.put("activation_number", launched.server.activate("gift@example.com"));
        row.put("activation_type", 1);
        ServiceLocator.getInstance().databaseHelper.getDatabase().insert("services", null, row);
        ServiceLocator.getInstance().getServiceManager().refresh();
        launched.server.makeCampaign("2001");
        ActivityController<Main> main = launched.launch();
        com.evsanor.pressreader.android.core.downloading.DownloadService downloads = LaunchedApp.bindDownloads(main.get());

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/campaign?id=2001")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0 && LaunchedApp.top(dialogs) instanceof GiftedIssueCampaignFragment
                && ((GiftedIssueCampaignFragment) LaunchedApp.top(dialogs)).campaign != null);
        GiftedIssueCampaignFragment landing = (GiftedIssueCampaignFragment) LaunchedApp.top(dialogs);
        java.util.Date day = landing.campaign.issue.issueDate;
        StandInRule.await(() -> ServiceLocator.getInstance().getLibrary().findByCidAndDate("2001", day) != null
                && ServiceLocator.getInstance().getLibrary().findByCidAndDate("2001", day).isFullyDownloaded() && landing.isDestroyed());
        downloads.onDestroy();

        assertTrue(ServiceLocator.getInstance().getLibrary().findByCidAndDate("2001", day).isFullyDownloaded());
        assertTrue(landing.isDestroyed());
    }

    /**
     * The user signs in from More during the run, then opens a paid title's campaign link: the page takes the gift for
     * the signed-in account, the issue comes into My Library with the library's sync (no purchase asked), the page closes
     * and the issue opens in the reader.
     */
    @Test
    public void aGiftTakenAfterSigningInDuringTheRunOpensInTheReader() throws Exception {
        launched.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        launched.server.makeCampaign("1002");
        ActivityController<Main> main = launched.launch();
        com.evsanor.pressreader.android.core.downloading.DownloadService downloads = LaunchedApp.bindDownloads(main.get());
        main.get().findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.get().getRouter());
        more.getView().findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper();
        View form = LaunchedApp.signInForm(main.get(), "ann@example.com");
        ((TextInputLayout) form.findViewById(R.id.authorization_password)).getEditText().setText("secret");
        form.findViewById(R.id.authorization_btn_authorize).performClick();
        StandInRule.await(() -> LaunchedApp.top(main.get().getRouter()) instanceof MoreController
                && ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/campaign?id=1002")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0 && LaunchedApp.top(dialogs) instanceof GiftedIssueCampaignFragment
                && ((GiftedIssueCampaignFragment) LaunchedApp.top(dialogs)).campaign != null);
        GiftedIssueCampaignFragment landing = (GiftedIssueCampaignFragment) LaunchedApp.top(dialogs);
        java.util.Date day = landing.campaign.issue.issueDate;
        StandInRule.await(() -> ServiceLocator.getInstance().getLibrary().findByCidAndDate("1002", day) != null && landing.isDestroyed());
        // the gift opens in the reader once its first part is in (as an ordered issue does)
        StandInRule.await(() -> org.robolectric.Shadows.shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent opens = org.robolectric.Shadows.shadowOf(main.get()).getNextStartedActivity();
        downloads.onDestroy();

        assertEquals(com.evsanor.pressreader.android.NewspaperView.class.getName(), opens.getComponent().getClassName());
        assertEquals(ServiceLocator.getInstance().getLibrary().findByCidAndDate("1002", day).getIssueId(), opens.getStringExtra("issue_id"));
    }
}
