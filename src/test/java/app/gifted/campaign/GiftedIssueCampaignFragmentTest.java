package app.gifted.campaign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A campaign link opened while the app runs: its landing page shows the campaign's text and the button to open the gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftedIssueCampaignFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aCampaignLinkShowsTheCampaignsLandingPage() throws Exception {
        ActivityController<Main> main = launched.launch();

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/campaign?id=2001")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0 && LaunchedApp.top(dialogs) instanceof GiftedIssueCampaignFragment
                && ((GiftedIssueCampaignFragment) LaunchedApp.top(dialogs)).campaign != null);
        GiftedIssueCampaignFragment landing = (GiftedIssueCampaignFragment) LaunchedApp.top(dialogs);
        assertEquals("Le Petit Quotidien: today's issue is a gift", landing.customText1.getText().toString());
        assertEquals(View.VISIBLE, landing.openButton.getVisibility());
    }
}
