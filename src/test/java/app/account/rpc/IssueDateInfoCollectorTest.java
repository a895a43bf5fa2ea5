/*
 * Checks that a SAX start event with cid and version attributes, then an end event with a date
 * text, adds exactly one IssueDateInfo to the given list. The collector and the date listener are
 * built separately and share only the Holder; the test calls the collector's start before the
 * listener's end.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.helpers.AttributesImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.dialogs.Holder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IssueDateInfoCollectorTest {

    @Test
    public void eachDateEntryGivesAnIssueOfItsPublication() throws Exception {
        // The same Holder instance goes to both handlers and is their only link.
        Holder<IssueDateInfo> holder = new Holder<>();
        List<IssueDateInfo> issues = new ArrayList<>();
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "cid", "cid", "CDATA", "9ab1");
        attributes.addAttribute("", "version", "version", "CDATA", "3");

        new IssueDateInfoCollector(holder, issues).start(attributes);
        // The expected date below is parsed from the same text with the yyyy-MM-dd pattern in the
        // default time zone.
        new IssueDateListener(holder).end("2026-12-10");

        assertEquals(1, issues.size());
        assertEquals("9ab1", issues.get(0).cid);
        // The version attribute arrives as the string "3" and is expected as the int 3.
        assertEquals(3, issues.get(0).issueVersion);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-10"), issues.get(0).getIssueDate());
    }
}
