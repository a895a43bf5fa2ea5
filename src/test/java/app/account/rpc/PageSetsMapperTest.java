/*
 * Maps a JSON object's pageSets array to PageSet objects, expecting array order to be kept and an
 * entry without pages to get an empty collection.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;

import app.article.actions.model.PageSet;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageSetsMapperTest {

    @Test
    public void pageSetsKeepTheirOrderAndPages() throws Exception {
        // The second entry has no "pages" key; the last assertion expects size zero rather than
        // null.
        List<PageSet> sets = new PageSetsMapper().apply(JsonParser.parseString(
                "{\"pageSets\":[{\"id\":\"b\",\"pages\":[5,2]},{\"id\":\"a\"}]}"));

        assertEquals(2, sets.size());
        assertEquals("b", sets.get(0).pageSetId);
        // Copying into an ArrayList compares by iteration order, so 5 must still come before 2.
        assertEquals(Arrays.asList(5, 2), new ArrayList<>(sets.get(0).pages));
        assertEquals(0, sets.get(1).pages.size());
    }
}
