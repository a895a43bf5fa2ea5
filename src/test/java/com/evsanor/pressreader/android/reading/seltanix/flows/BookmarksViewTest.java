package com.evsanor.pressreader.android.reading.seltanix.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article.card.ChannelViewHolder;
import app.article.dialog.ArticleMenuDialogTest;
import com.evsanor.pressreader.android.core.Service;
import app.feed.BookmarksProvider;
import app.feed.item2.ArticleItem;
import app.feed.item2.ReaderItem;
import app.fragments.webviewer.NewsFeedController;
import app.issue.parse.Article;
import app.utils.JsonUtils;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;

/**
 * The reader's own profile, as a "channel" link opens it (the news feed screen in Profile mode): its card with its
 * collections; a collection picked from the card opens the bookmarks view of that collection's saved articles.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksViewTest {
    @Rule public LaunchedApp launched = new LaunchedApp();
    Main main;

    @Test
    public void aChannelLinkOpensTheOwnProfilesCard() throws Exception {
        ChannelViewHolder card = openTheOwnProfile(null);

        assertEquals("Ann Reader", card.nameView.getText().toString());
        assertTrue(card.channelState.isCurrentUser);
        assertEquals("Saved", card.channelState.source.trendInfo.get(0).name);
    }

    /** The own profile of a reader who made no collection public: its card shows (its collections block alone is hidden). */
    @Test
    public void theOwnProfileWithNoPublicCollectionShowsItsCard() throws Exception {
        ChannelViewHolder card = openTheOwnProfile(null, false);

        assertTrue(card.itemView.isShown());
        assertTrue(card.nameView.isShown());
        assertEquals("Ann Reader", card.nameView.getText().toString());
    }

    /** A sign-in to another account while the own profile shows reloads the profile as that account. */
    @Test
    public void theOwnProfileShowsTheAccountSignedInOverIt() throws Exception {
        openTheOwnProfile(null);
        launched.server.addAccount("bob@example.com", "secret", "Bob", "Writer");
        launched.server.setService("bob@example.com", "Evening Post");

        launched.logIn((MainActivity) main, "bob@example.com");

        Object[] card = new Object[1];
        StandInRule.await(() -> top(main) instanceof ProfileView && (card[0] = ((ProfileView) top(main)).recyclerView
                .findViewHolderForAdapterPosition(0)) instanceof ChannelViewHolder
                && "Bob Writer".equals(((ChannelViewHolder) card[0]).nameView.getText().toString()));
        // its card is bound for that account, not for the one signed in before
        assertEquals("bob@example.com", ((ChannelViewHolder) card[0]).service.userName);
    }

    @Test
    public void aCollectionPickedOnTheProfileListsItsSavedArticles() throws Exception {
        String saved = ServiceStandIn.articleId("1002", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 1);
        ChannelViewHolder card = openTheOwnProfile(saved);

        // the profile's collections count opens the picker; its first row is the "Saved" collection
        card.rows.get(ChannelViewHolder.ChannelSection.collections.ordinal()).itemView.performClick();
        ArticleMenuDialogTest.rows((AlertDialog) ShadowDialog.getLatestDialog()).findViewHolderForAdapterPosition(0).itemView.performClick();

        StandInRule.await(() -> top(main) instanceof BookmarksView && ((BookmarksView) top(main)).adapter.items.stream()
                .anyMatch(item -> item.source instanceof ArticleItem));
        BookmarksView bookmarks = (BookmarksView) top(main);
        assertEquals("Saved", ((BookmarksProvider) bookmarks.adapter.source).collection.name);
        assertEquals(1, bookmarks.adapter.items.stream().filter(item -> item.source instanceof ArticleItem).count());
        assertTrue(bookmarks.adapter.items.stream().anyMatch(item -> item.source instanceof ArticleItem
                && saved.equals(((ArticleItem) item.source).article.getArticleId())));
    }

    /**
     * Signs in (saving the given article, if any, in the "Saved" collection, which the user made public: a profile
     * shows its public collections), opens the channel link and waits for the profile's card.
     */
    private ChannelViewHolder openTheOwnProfile(String savedArticleId) throws Exception {
        return openTheOwnProfile(savedArticleId, true);
    }

    private ChannelViewHolder openTheOwnProfile(String savedArticleId, boolean publicSaved) throws Exception {
        ActivityController<Main> launch = launched.launch();
        main = launch.get();
        Service service = launched.signIn((MainActivity) main, "ann@example.com");
        if (publicSaved) {
            launched.server.makePublic("ann@example.com", 1);
        }
        if (savedArticleId != null) {
            Article article = new Article();
            article.articleId = savedArticleId;
            JsonUtils.saveArticle(service, article, () -> null).blockingAwait();
        }

        launch.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/channel")));
        StandInRule.await(() -> top(main) instanceof ProfileView && ((ProfileView) top(main)).adapter.items.stream()
                .anyMatch(item -> item.source instanceof ReaderItem));
        ProfileView profile = (ProfileView) top(main);
        StandInRule.await(() -> profile.recyclerView.findViewHolderForAdapterPosition(0) instanceof ChannelViewHolder);
        return (ChannelViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0);
    }

    /** The top of the news feed screen's flow, wherever the link put that screen. */
    static View top(Main main) {
        for (Router router : new Router[] {main.getRouter(), main.getDialogRouter()}) {
            if (router.hasRootController() && LaunchedApp.top(router) instanceof NewsFeedController
                    && LaunchedApp.top(router).getView() != null) {
                NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) LaunchedApp.top(router)).getSmartFlowView();
                if (flow.getChildCount() > 0 && flow.getChildAt(flow.getChildCount() - 1) instanceof FlowBlockListView
                        && ((FlowBlockListView) flow.getChildAt(flow.getChildCount() - 1)).getMode() != null
                        && !(flow.getChildAt(flow.getChildCount() - 1) instanceof HomeFeedView)) {
                    return flow.getChildAt(flow.getChildCount() - 1);
                }
            }
        }
        return null;
    }
}
