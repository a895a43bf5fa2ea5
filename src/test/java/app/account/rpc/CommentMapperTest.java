/*
 * Maps one JSON thread, holding a comment with two attachments and a deleted reply, through
 * CommentMapper. The test checks how the mapper links replies to their parents and sorts the
 * attachments.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.article.actions.comments.CommentVideoItem;

import com.google.gson.JsonParser;

import org.junit.Test;

public class CommentMapperTest {

    @Test
    public void threadLinksRepliesToTheirParentsAndSplitsAttachments() throws Exception {
        CommentThread thread = new CommentMapper(null).apply(JsonParser.parseString(
                "{\"Id\":\"t1\",\"ArticleId\":\"a1\",\"UpVotes\":3,\"Comments\":["
                        + "{\"Id\":\"c1\",\"Text\":\"first\",\"Attachments\":[{\"Id\":\"i\",\"Url\":\"u\"},"
                        + "{\"Id\":\"v\",\"Url\":\"p\",\"VideoUrl\":\"http://127.0.0.1/v\"}]},"
                        + "{\"Id\":\"c2\",\"ParentId\":\"c1\",\"IsDeleted\":true}]}"));

        // The count includes the deleted reply: c1 and c2 give 2.
        assertEquals(2, thread.getCount());
        assertEquals(2, thread.commentCount);
        assertEquals(3, thread.upCount);
        Comment first = thread.getComment(0);
        assertNull(first.parent);
        // c2 names c1 as ParentId, so its parent is the same Comment object as the first one.
        assertSame(first, thread.getComment(1).parent);
        assertTrue(thread.getComment(1).deleted);
        // Only the attachment without VideoUrl becomes an image item, and the one with VideoUrl
        // becomes a video item. images still holds both.
        assertEquals(1, first.imageItems.size());
        assertEquals("http://127.0.0.1/v", ((CommentVideoItem) first.videoItems.get(0)).videoUrl);
        assertEquals(2, first.images.size());
    }
}
