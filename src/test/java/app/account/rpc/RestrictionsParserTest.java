/*
 * Checks that RestrictionsParser turns a restrictions answer for the matching issue into an
 * ActionsConfig and writes a file named after that issue under the restrictions directory. It also
 * checks that an answer naming another issue gives null. A fresh ServiceLocator is created before
 * each test.
 */
package app.account.rpc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.core.dialogs.BuildFlags;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.reading.actions.ActionsConfig;

/** An issue's content restrictions become its article actions and are kept on disk once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RestrictionsParserTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test gets its own locator.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void restrictionsOfTheIssueBecomeItsActions() throws Exception {
        // The expected flags are the inverse of the JSON: emailSharing true gives emailSharing
        // false, translation false gives translation true, and comments true gives commenting
        // false. The sound and blogging entries are not asserted.
        ActionsConfig config = (ActionsConfig) new RestrictionsParser("issue-1", null, new Service()).apply(JsonParser.parseString(
                "[{\"issue\":\"issue-1\",\"restrictions\":{\"emailSharing\":true,\"translation\":false,"
                        + "\"sound\":false,\"comments\":true,\"blogging\":false}}]"));
        assertFalse(config.emailSharing);
        assertTrue(config.translation);
        assertFalse(config.commenting);
        // The file name is the issue id passed to the constructor, "issue-1".
        assertTrue(new File(BuildFlags.getDirectory("restrictions"), "issue-1").exists());
    }

    @Test
    public void answerForAnotherIssueGivesNoActions() throws Exception {
        // The answer names issue-2 while the parser was built for issue-1, so null is expected
        // even though a restrictions object is present.
        assertNull(new RestrictionsParser("issue-1", null, new Service()).apply(JsonParser.parseString(
                "[{\"issue\":\"issue-2\",\"restrictions\":{}}]")));
    }
}
