/*
 * Tests the static helpers of ArticleShareHelper under Robolectric, creating the ServiceLocator
 * first in each test. Two tests build the share JSON with buildArticleJson and read back its page,
 * section, title, text blocks, text length and image entries. One copies text to the system
 * clipboard and reads the clip back. The last walks hasFullAccess through a null service, a
 * service without subscription state, an expired subscription and an active one.
 */
package app.article.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.core.dialogs.SubscriptionState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleBlock;
import app.issue.parse.ArticleText2;
import app.issue.parse.Issue;
import app.issue.parse.Page;
import app.issue.parse.Page2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleShareHelperTest {

    @Test
    public void sharedArticleCarriesItsPageTextAndImageLinks() throws Exception {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Article article = new Article();
        article.articleId = "a1";
        article.issue = new Issue("abcd20240131", "Daily");
        // The page number given to Page2 is what the JSON's Page carries; the page name "A3" is
        // not asserted on.
        article.page = new Page2(3);
        article.page.name = "A3";
        article.page.sectionName = "News";
        article.title = new ArticleText2("Harbour reopens");
        article.blocks.add(new ArticleText2("The harbour reopened on Monday."));
        Page image = new Page();
        image.rect = new ArticleBlock(0, 0, 40, 30);
        image.edition = article;
        image.regionGuid = UUID.fromString("00000000-0000-0000-0000-000000000007");
        image.caption = new ArticleText2("The quay");
        // The image region points back to the article and has a fixed GUID, so its share URL can
        // be predicted exactly.
        article.pages.add(image);

        JSONObject json = ArticleShareHelper.buildArticleJson(article, "http://127.0.0.1/share");

        assertEquals(3, json.getInt("Page"));
        assertEquals("News", json.getString("Section"));
        assertEquals("Harbour reopens", json.getString("Title"));
        assertEquals("The harbour reopened on Monday.", json.getJSONArray("Blocks").getString(0));
        // 31 is the length of the single block, "The harbour reopened on Monday.", punctuation
        // included.
        assertEquals(31, json.getInt("CurrentTextLength"));
        JSONObject shared = json.getJSONArray("Images").getJSONObject(0);
        // The URL is the base, then "?artId=" and the article id, then "&regid=" and the region's
        // GUID.
        assertEquals("http://127.0.0.1/share?artId=a1&regid=00000000-0000-0000-0000-000000000007", shared.getString("Url"));
        // The width 40 comes from the region's rect.
        assertEquals(40, shared.getInt("Width"));
        assertEquals("The quay", shared.getString("Text"));
    }

    @Test
    public void sharedArticleWithoutATitleHasAnEmptyTitle() throws Exception {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Article article = new Article();
        article.articleId = "a2";
        article.issue = new Issue("abcd20240131", "Daily");
        article.page = new Page2(1);
        article.blocks.add(new ArticleText2("A picture from the quay."));

        JSONObject json = ArticleShareHelper.buildArticleJson(article, "http://127.0.0.1/share");

        // A missing title is written as an empty string rather than left out, so getString
        // succeeds.
        assertEquals("", json.getString("Title"));
        assertEquals("A picture from the quay.", json.getJSONArray("Blocks").getString(0));
    }

    @Test
    public void copiedTextCarriesTheCopyrightNotice() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));

        ArticleShareHelper.copyToClipboard("The harbour reopened.");

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is followed by a blank line, and the notice comes after it.
        assertTrue(copied.startsWith("The harbour reopened.\n\n"));
        // The literal token $YEAR must not survive into the clip.
        assertFalse(copied.contains("$YEAR"));
    }

    @Test
    public void fullAccessNeedsTheServicesSubscriptionToBeActive() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Service service = new Service();
        // A service that has no subscription state, and a null service, both count as having no
        // full access.
        assertFalse(ArticleShareHelper.hasFullAccess(service));
        assertFalse(ArticleShareHelper.hasFullAccess(null));

        service.serviceInfo = new SubscriptionState();
        // An expiry one minute (60000 ms) in the past is not full access.
        service.serviceInfo.expiryDate = new Date(System.currentTimeMillis() - 60000);
        assertFalse(ArticleShareHelper.hasFullAccess(service));

        // An expiry one day (86400000 ms) in the future is full access.
        service.serviceInfo.expiryDate = new Date(System.currentTimeMillis() + 86400000L);
        assertTrue(ArticleShareHelper.hasFullAccess(service));
    }
}
