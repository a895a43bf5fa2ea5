package app.feed.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IssueDataTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theRadioIssueComesWithItsSectionsArticlesAndSavedPosition() {
        Service service = standIn.signIn("reader");
        // Built the same way as the key of the issue loaded for new Date() below, so the seeded
        // row belongs to that issue.
        String key = "1001" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        ContentValues row = new ContentValues();
        row.put("service_id", service.id);
        row.put("issue_id", key);
        row.put("current_article", 1);
        row.put("current_section", 1);
        // Stored as text; openedArticles is expected to read it back as a list with b at index 1.
        row.put("opened_articles", "[a, b]");
        standIn.locator.databaseHelper.getDatabase().insert("newspaper_radio", null, row);

        IssueData issue = IssueData.loadIssue("1001", new Date(), service).blockingGet();

        assertEquals(key, issue.issueKey);
        assertEquals(2, issue.sections.size());
        assertEquals("Sports", issue.sections.get(1).name);
        assertEquals("Sports", issue.getArticle(1, 1).sectionTitle);
        // firstSection comes out as 2 even though the row's current_section is 1.
        assertEquals(2, issue.firstSection);
        assertEquals(600, issue.pages.get(1).width);
        assertEquals(issue.getArticle(1, 1), issue.getCurrentArticle());
        assertEquals("b", issue.openedArticles.get(1));
    }

    @Test
    public void anIssueTheServiceDoesNotHaveFailsTheLoad() {
        Service service = standIn.signIn("reader");
        try {
            // An error from the Single surfaces from blockingGet as a RuntimeException; reaching
            // fail means the load succeeded.
            IssueData.loadIssue("1001", new Date(0), service).blockingGet();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
