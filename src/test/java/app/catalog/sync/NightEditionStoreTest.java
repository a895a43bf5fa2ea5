/*
 * Checks that NightEditionStore follows CustomCatalogXmlLoader.LoadedEvent on the shared EventBus.
 * It keeps only the publications that have a night edition, keyed by day cid. A store built later
 * over the same NightEditionStorage reads back what was saved. Each test disposes its store's
 * subscriptions, so later tests' events do not reach it.
 */
package app.catalog.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.events.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NightEditionStoreTest {

    /**
     * Builds a publication with empty lists and an empty second field. Only the cid and the night
     * edition cid matter to the store.
     */
    private static CustomCatalogXmlLoader.Publication publication(String cid, String nightEditionCid) {
        List<String> none = Collections.emptyList();
        return new CustomCatalogXmlLoader.Publication(cid, "", none, none, none, nightEditionCid);
    }

    @Test
    public void loadedCatalogKeepsNightEditionsAndNextStoreRestoresThem() {
        NightEditionStorage storage = new NightEditionStorage(RuntimeEnvironment.getApplication());
        NightEditionStore store = new NightEditionStore(storage);

        EventBus.instance.subject.onNext(new CustomCatalogXmlLoader.LoadedEvent(
                Arrays.asList(publication("day1", "night1"), publication("day2", ""))));

        // day2's empty night edition cid leaves no entry, so the map holds only day1.
        assertEquals(Collections.singletonMap("day1", "night1"), store.publicationsByCid);
        store.subscriptions.dispose();
        // A fresh store built after the first stopped listening finds the mapping through the
        // storage alone.
        assertEquals(Collections.singletonMap("day1", "night1"), new NightEditionStore(storage).publicationsByCid);
    }

    @Test
    public void aNewCatalogReplacesTheWholeMapping() {
        NightEditionStore store = new NightEditionStore(new NightEditionStorage(RuntimeEnvironment.getApplication()));

        EventBus.instance.subject.onNext(new CustomCatalogXmlLoader.LoadedEvent(
                Collections.singletonList(publication("day1", "night1"))));
        EventBus.instance.subject.onNext(new CustomCatalogXmlLoader.LoadedEvent(
                Collections.singletonList(publication("day2", "night2"))));

        // day1 is gone after the second event, so each loaded catalogue replaces the map rather
        // than merging into it.
        assertEquals(Collections.singletonMap("day2", "night2"), store.publicationsByCid);
        store.subscriptions.dispose();
    }
}
