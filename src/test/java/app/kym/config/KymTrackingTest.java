/*
 * Builds the app's CompositeTracker through MainComponent with KYM tracking switched on, then
 * checks the single event the server receives when an issue is selected. A signed-in user, a fresh
 * stored config pointing at the server and the enabled flag are all set before the component is
 * built. Issue selection is driven directly on the tracker with a bare MyLibraryItem.
 */
package app.kym.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.tracking.CompositeTracker;
import app.di.ConfigHolder;
import app.di.MainComponent;
import app.di.MainComponent$Builder;
import app.di.ScreenInfoFactory;
import app.library.sync.MyLibraryItem;
import app.placeholder.Placeholder;
import app.standin.StandInRule;

/**
 * The web store build (kymConfig) lists the KYM tracking listener among the app's trackers: an issue
 * selected is posted to the tracking url of the service's config, its user only as a hash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KymTrackingTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void selectedIssueIsPostedAsADownloadWhenTheConfigTracksDownloads() {
        standIn.signIn("ann@example.com");
        // The tracking url is the server's base url plus tracking, with downloads on and reads
        // off; loadedAt set to now keeps the stored config fresh.
        RuntimeEnvironment.getApplication().getSharedPreferences("KymAnalyticsConfig", 0).edit().putString("config",
                "{\"trackingUrl\":\"" + standIn.server.getBaseUrl() + "tracking\",\"downloadTrackEnable\":true,"
                        + "\"readTrackEnable\":false,\"readTrackThreshold\":0,\"loadedAt\":" + System.currentTimeMillis() + "}").apply();
        // Switched on before MainComponent is built, so its tracker provider can include the KYM
        // listener.
        standIn.locator.getAppConfiguration().kymConfig.enabled = true;
        CompositeTracker tracker = new MainComponent(standIn.locator.appModule, new Placeholder(), new ConfigHolder(),
                standIn.locator.frameworkHolder, new ScreenInfoFactory(), new MainComponent$Builder()).compositeTrackerProvider.get();

        MyLibraryItem item = new MyLibraryItem();
        // Only issueId is set; the event's cid and issueDate are both cut from it.
        item.issueId = "abcd20240131";
        tracker.onIssueSelected(item);

        // One selection yields exactly one event, sent as a download because only download
        // tracking is on.
        assertEquals(1, standIn.server.trackingEvents.size());
        JsonObject event = standIn.server.trackingEvents.get(0);
        assertEquals("download", event.get("event").getAsString());
        // The issue id splits after four characters: cid takes the first four and issueDate takes
        // the rest.
        assertEquals("abcd", event.get("cid").getAsString());
        assertEquals("20240131", event.get("issueDate").getAsString());
        // The user field is a 64-character string, not the signed-in address.
        assertEquals(64, event.get("user").getAsString().length());
    }
}
