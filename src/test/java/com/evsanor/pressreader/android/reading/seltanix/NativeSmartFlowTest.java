/*
 * Robolectric tests that build a NativeSmartFlow on a bare activity, push screens onto it through
 * its entry points, and check the screen left on top. Screens are child views with the newest one
 * last, so top() reads the last child. Setup signs in through the rule and gives the flow that
 * service before any test opens a screen, because the feeds each test builds are made from it.
 * Tests that post work idle the main looper before asserting, and the monitor test polls until its
 * first page of articles has loaded.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.flows.CategoryView;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.OpinionView;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.feed.CategoryFeed;
import app.feed.MonitorFeed;
import app.feed.OpinionFeed;
import app.feed.item2.ArticleItem;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.reading.actions.ArticleArgs;
import app.reading.webbridge.ArticleHtmlController;
import app.standin.StandInRule;

/** The native flow's screens stacked on top of each other: a worded opinion's feed, a category, a news monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeSmartFlowTest {
    /**
     * The rule provides the signed-in account and the server that the monitor test adds a monitor
     * to.
     */
    @Rule public StandInRule standIn = new StandInRule();
    NativeSmartFlow flow;
    Service service;

    @Before
    public void setUp() {
        // Signs in before the flow exists, so the returned service can be handed to the flow and
        // to the feeds the tests build.
        service = standIn.signIn("ann@example.com");
        flow = new NativeSmartFlow(Robolectric.buildActivity(Activity.class).setup().get());
        // Set here because the flow's screens are built from this field; setting it after a screen
        // opens would leave that screen without it.
        flow.service = service;
    }

    /**
     * Assumes at least one child: on an empty flow getChildAt(-1) gives no view, and the casts in
     * the tests then fail.
     */
    View top() {
        return flow.getChildAt(flow.getChildCount() - 1);
    }

    @Test
    public void aWordedOpinionOpensItsFeed() {
        // Opens the opinion dialog as the top child; it is not shown in a separate window, since
        // top() finds it.
        flow.openCreateOpinion();
        CreateOpinionView dialog = (CreateOpinionView) top();
        ((AddOpinionView) dialog.findViewById(R.id.add_opinion_view)).opinionText.setText("Bike lanes");
        // Submits the text typed into the dialog's add-opinion view.
        dialog.findViewById(R.id.create_opinion).performClick();
        // The new screen is opened from work posted to the main looper, so the queue is run before
        // the assertions look at top().
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(top() instanceof OpinionView);
        // Follows the chain from the view's adapter source, an OpinionFeed, to its own source,
        // whose title must be the typed text.
        assertEquals("Bike lanes", ((OpinionFeed) ((OpinionView) top()).adapter.source).source.title);
    }

    @Test
    public void aCategoryOpensUnderItsName() {
        // A section with a name and a locale but no rank, which the test expects to open as a
        // plain category.
        ArticleSection section = new ArticleSection(JsonParser.parseString("{\"name\":\"Business\",\"locale\":\"en-US\"}").getAsJsonObject());
        flow.addCategory(new CategoryFeed(service, section, "business"));

        CategoryView view = (CategoryView) top();
        // The spinner title joins the name and the locale's country with " | ", so "en-US" turns
        // into "Business | United States".
        assertEquals("Business | United States", view.spinner.getText().toString());
        // A plain category hides the interest title block.
        assertEquals(View.GONE, view.findViewById(R.id.interest_title_container).getVisibility());
    }

    @Test
    public void aFollowedInterestOpensUnderACollapsingTitle() {
        // The same kind of section with a rank (3) and no locale, which the test expects to open
        // as a followed interest.
        ArticleSection section = new ArticleSection(JsonParser.parseString("{\"name\":\"Cycling\",\"rank\":3}").getAsJsonObject());
        flow.addCategory(new CategoryFeed(service, section, "cycling"));

        CategoryView view = (CategoryView) top();
        // The view marks itself as an interest from the section alone, with no further call.
        assertTrue(view.isInterest);
        assertEquals("Cycling", ((TextView) view.findViewById(R.id.interest_title)).getText().toString());
        // Unlike the category case, the collapsing title block is shown and holds the section's
        // bare name.
        assertEquals(View.VISIBLE, view.findViewById(R.id.interest_title_container).getVisibility());
    }

    @Test
    public void aNewsMonitorsSectionOpensItsFeedUnderItsName() throws InterruptedException {
        // Registers a monitor on the server and keeps its numeric id; the section's articleId
        // below carries it after "x_".
        long monitor = standIn.server.addMonitor("Sports");
        ArticleSection section = new ArticleSection(JsonParser.parseString(
                "{\"name\":\"Sports watch\",\"type\":7,\"articleId\":\"x_" + monitor + "\"}").getAsJsonObject());
        // as a category's feed screen sets the flow up
        flow.initMode(ArticleHtmlController.ViewMode.Category, null, new ArticleArgs(), null, null);

        // a card's source tapped
        flow.flowBlockListener.onSectionChanged(section);

        // The monitor opens as a plain FlowBlockListView titled with the section's name, not as a
        // CategoryView.
        FlowBlockListView view = (FlowBlockListView) top();
        assertEquals("Sports watch", view.spinner.getText().toString());
        // The feed was built from the id parsed out of the articleId, so it must equal the id the
        // server returned.
        assertEquals(monitor, ((MonitorFeed) view.adapter.source).monitor.monitorId);
        // its first page loads with nothing scrolled: the monitor's 18 stories
        StandInRule.await(() -> view.adapter.items.stream().anyMatch(item -> item.source instanceof ArticleItem));
        // Article rows are counted apart from the list's other rows.
        assertEquals(18, view.adapter.items.stream().filter(item -> item.source instanceof ArticleItem).count());
    }
}
