package app.article.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.features.NewsApi;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A link to another reader's channel opens it with its card first, and the card's follow button follows that reader. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewHolderTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theChannelCardsFollowButtonFollowsTheReader() throws Exception {
        // The channel's owner is a second account; its profile id from the server goes into the
        // link below.
        launched.server.addAccount("bob@example.com", "secret", "Bob", "Writer");
        String bob = launched.server.profileId("bob@example.com");
        ActivityController<Main> main = launched.launch();
        // A different reader signs in, so the follow button acts on someone else's channel.
        launched.signIn(main.get(), "ann@example.com");

        // the link as the system hands it to the running app
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/channel?profileId=" + bob)));
        // The one-element array lets the lambda store the view it finds, because lambdas can only
        // capture effectively final locals.
        ProfileView[] channel = new ProfileView[1];
        // The conditions short-circuit, so a view not yet present or a holder not yet bound ends
        // the check early instead of throwing.
        StandInRule.await(() -> (channel[0] = find(main.get().getWindow().getDecorView())) != null
                && channel[0].recyclerView.findViewHolderForAdapterPosition(0) instanceof ChannelViewHolder
                && ((ChannelViewHolder) channel[0].recyclerView.findViewHolderForAdapterPosition(0)).followButton.getVisibility() == View.VISIBLE);
        ChannelViewHolder card = (ChannelViewHolder) channel[0].recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull("the channel's card", card);
        // the reader's avatar: a 56 dp circle with the nickname's initial
        assertEquals(Math.round(56 * main.get().getResources().getDisplayMetrics().density), card.avatarView.getHeight());
        assertEquals(Math.round(56 * main.get().getResources().getDisplayMetrics().density), card.avatarView.getWidth());
        assertEquals("B", card.avatarView.initialsView.getText().toString());
        // The placeholder drawable arrives later than the view, so the test waits for it.
        StandInRule.await(() -> card.avatarView.placeholderImage.getDrawable() != null);
        assertEquals(View.VISIBLE, card.followButton.getVisibility());
        assertEquals(main.get().getString(com.evsanor.stlouis.android.hc.R.string.follow), card.followButton.labelView.getText().toString());

        card.followButton.performClick();
        // The test waits for the button to be enabled again before it reads the new selected state
        // and label.
        StandInRule.await(() -> card.followButton.isEnabled());
        assertTrue(card.followButton.isSelected());
        assertEquals(main.get().getString(com.evsanor.stlouis.android.hc.R.string.following), card.followButton.labelView.getText().toString());
        // The follow is also confirmed on the server, through the profile's
        // SocialInfo.FollowedByCurrentUser flag.
        assertTrue(NewsApi.fetchProfile(bob).blockingGet().getAsJsonObject().getAsJsonObject("SocialInfo").get("FollowedByCurrentUser").getAsBoolean());
    }

    /** A channel's story opened from its channel: its paywall offers a signed-in reader the bundles of the titles the channel owns. */
    @Test
    public void aChannelsStoryPaywallOpensTheBundlesOfItsTitles() throws Exception {
        launched.server.addAccount("courier@example.com", "secret", "Morning", "Ledger");
        // This makes the account a channel for title 1001, which later comes back as the paywall's
        // only cid.
        launched.server.makeChannel("courier@example.com", "1001");
        ActivityController<Main> main = launched.launch();
        launched.signIn(main.get(), "ann@example.com");
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/channel?profileId=" + launched.server.profileId("courier@example.com"))));
        ProfileView[] channel = new ProfileView[1];
        // the channel's card, then its stories
        StandInRule.await(() -> (channel[0] = find(main.get().getWindow().getDecorView())) != null
                && channel[0].recyclerView.getAdapter().getItemCount() > 1
                && ((app.collections.ui.ArticleListAdapter) channel[0].recyclerView.getAdapter()).getItem(1).source instanceof app.feed.item2.ArticleItem
                && app.fragments.webviewer.NewsFeedControllerTest.laidOut(channel[0].recyclerView, 1));

        channel[0].recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.bluelinelabs.conductor.Router pages = main.get().getRouter();
        com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView[] story = new com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView[1];
        // The story page loads later than the click, so the test waits for the top controller's
        // view, its details view and a visible paywall button.
        StandInRule.await(() -> LaunchedApp.top(pages).getView() != null
                && (story[0] = com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsViewTest.details(LaunchedApp.top(pages).getView())) != null && story[0].paywallButton.isShown());
        // The origin's name is the account's two names joined by a space: "Morning" and "Ledger"
        // give "Morning Ledger".
        assertEquals("Morning Ledger", story[0].article.origin.getName());
        story[0].paywallButton.performClick();

        com.bluelinelabs.conductor.Router dialogs = main.get().getDialogRouter();
        assertTrue(LaunchedApp.top(dialogs) instanceof app.catalog.controller.BundlesPaymentOptionsFragment);
        assertEquals(java.util.Collections.singletonList("1001"), LaunchedApp.top(dialogs).getArgs().getStringArrayList("cids"));
        // the signed-in reader is offered the title's bundle (the service's plan lists it) and not asked to sign in
        app.catalog.controller.BundlesPaymentOptionsFragment options = (app.catalog.controller.BundlesPaymentOptionsFragment) LaunchedApp.top(dialogs);
        // The bundle list fills only after it loads, so the test waits for at least one item
        // before checking the sign-in view.
        StandInRule.await(() -> options.recyclerView.getAdapter() != null && options.recyclerView.getAdapter().getItemCount() > 0);
        assertTrue(!options.signInView.isShown());
    }

    /** The reader's channel shown in the view's window, if any. */
    static ProfileView find(View view) {
        // This is a depth-first search: a matching view returns itself, and otherwise its children
        // are searched in order.
        if (view instanceof ProfileView) {
            return (ProfileView) view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProfileView found = find(((ViewGroup) view).getChildAt(i));
            // The first match found in child order wins, and the rest of the tree is not searched.
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
