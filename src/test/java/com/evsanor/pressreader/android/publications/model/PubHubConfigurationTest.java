/*
 * Checks that the PubHub configuration parser turns JSON text into an ordered list of sections. An
 * array gives one section per element, in order, with mode List and show_title true where those
 * keys are absent. A single object gives one section, and empty text gives no sections.
 */
package com.evsanor.pressreader.android.publications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PubHubConfigurationTest {

    @Test
    public void anArrayGivesItsSectionsInOrderWithDefaultsForMissingKeys() {
        PubHubConfiguration config = PubHubConfiguration.Companion.parse(
                "[{\"type\":\"TopNewspapers\",\"sort\":\"Rate\"},{\"type\":\"CategoryButtons\",\"show_title\":false,\"mode\":\"Grid\"}]");

        assertEquals(2, config.getItems().size());
        Section first = config.getItems().get(0);
        assertEquals(Type.TopNewspapers, first.getType());
        // The first element sets neither mode nor show_title, so these two asserts read the
        // parser's defaults.
        assertEquals(Mode.List, first.getMode());
        assertTrue(first.getShow_title());
        Section second = config.getItems().get(1);
        assertEquals(Mode.Grid, second.getMode());
        assertFalse(second.getShow_title());
    }

    @Test
    public void oneObjectIsOneSectionAndEmptyTextNone() {
        assertEquals(Type.Books, PubHubConfiguration.Companion.parse("{\"type\":\"Books\"}").getItems().get(0).getType());
        assertTrue(PubHubConfiguration.Companion.parse("").getItems().isEmpty());
    }
}
