package app.article.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.features.NewsApi;
import app.reading.actions.ArticleArgs;
import app.reading.webbridge.ArticleHtmlController;
import app.standin.StandInRule;

/** Another reader's channel opens with its card first, and the card's follow button follows that reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelViewHolderTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void theChannelCardsFollowButtonFollowsTheReader() throws Exception {
        standIn.startMainComponent();
        standIn.signInAndSelect("bob@example.com");
        String bob = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject().get("ProfileId").getAsString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeSmartFlow flow = new NativeSmartFlow(activity);
        activity.setContentView(flow);
        flow.service = standIn.signInAndSelect("ann@example.com");
        flow.initMode(ArticleHtmlController.ViewMode.Category, null, new ArticleArgs(), null, null);

        // a reader's name tapped in the flow opens that reader's channel
        flow.flowBlockListener.onProfileRequested(bob);
        ProfileView channel = (ProfileView) flow.getChildAt(flow.getChildCount() - 1);
        StandInRule.await(() -> channel.recyclerView.findViewHolderForAdapterPosition(0) instanceof ChannelViewHolder);
        ChannelViewHolder card = (ChannelViewHolder) channel.recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull("the channel's card", card);
        assertEquals(View.VISIBLE, card.followButton.getVisibility());
        assertEquals(activity.getString(com.evsanor.stlouis.android.hc.R.string.follow), card.followButton.labelView.getText().toString());

        card.followButton.performClick();
        StandInRule.await(() -> card.followButton.isEnabled());
        assertTrue(card.followButton.isSelected());
        assertEquals(activity.getString(com.evsanor.stlouis.android.hc.R.string.following), card.followButton.labelView.getText().toString());
        assertTrue(NewsApi.fetchProfile(bob).blockingGet().getAsJsonObject().getAsJsonObject("SocialInfo").get("FollowedByCurrentUser").getAsBoolean());
    }
}
