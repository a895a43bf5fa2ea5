/*
 * Checks JsonUtils' dotted-path readers, and their first-match variants, on one fixed Gson tree.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

public class JsonUtilsTest {

    private final JsonElement json = JsonParser.parseString(
            "{\"UserFollowers\":{\"IsFollowing\":true,\"Total\":\"12\"},\"title\":null,\"Title\":\"T\",\"size\":{\"width\":640}}");

    @Test
    public void dottedPathsReachNestedValuesAndMissingStepsGiveDefaults() {
        // Total is the string "12", yet getInt returns 12.
        assertEquals(12, JsonUtils.getInt(json, "UserFollowers.Total"));
        // A path that steps past a boolean leaf yields false instead of failing.
        assertFalse(JsonUtils.getBoolean(json, "UserFollowers.IsFollowing.Deeper"));
        assertNull(JsonUtils.getArray(json, "Opinions.Items"));
        // A JSON null counts as missing, so the given default is returned.
        assertEquals("none", JsonUtils.getString(json, "title", "none"));
    }

    @Test
    public void firstPathHoldingAValueWins() {
        // Paths are tried in order. The lower-case title is null, so Title gives T. Width is
        // absent, so size.width gives 640. Neither height path exists, so -1 comes back.
        assertEquals("T", JsonUtils.getFirstString(json, null, "title", "Title"));
        assertEquals(640, JsonUtils.getFirstInt(json, 0, -1, "Width", "size.width"));
        assertEquals(-1, JsonUtils.getFirstInt(json, 0, -1, "Height", "size.height"));
    }
}
