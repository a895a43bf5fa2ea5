/*
 * Checks ResultParser's emptiness rule: an article with a title text or an image paragraph is not
 * empty, while one with no content, or with only blank title and text, is empty.
 */
package app.account.rpc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultParserTest {

    /**
     * Parses the JSON text and returns isEmpty of whatever ResultParser produces from it.
     */
    private static boolean isEmpty(String json) throws Exception {
        return new ResultParser().apply(JsonParser.parseString(json)).isEmpty();
    }

    @Test
    public void articleWithTextOrImageIsNotEmpty() throws Exception {
        assertFalse(isEmpty("{\"content\":{\"title\":{\"text\":\"Headline\"}}}"));
        // The null first paragraph must be passed over without failing; the image paragraph alone
        // makes the article non-empty.
        assertFalse(isEmpty("{\"content\":{\"paragraphs\":[null,{\"type\":\"image\",\"imageId\":\"i1\"}]}}"));
    }

    @Test
    public void articleWithoutContentOrWithBlankParagraphsIsEmpty() throws Exception {
        assertTrue(isEmpty("{\"articleId\":\"a1\"}"));
        // Empty strings in both the title and a text paragraph count as blank.
        assertTrue(isEmpty("{\"content\":{\"title\":{\"text\":\"\"},\"paragraphs\":[{\"type\":\"text\",\"text\":\"\"}]}}"));
    }
}
