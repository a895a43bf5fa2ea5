/*
 * Feeds small XML documents through an android.sax RootElement, with an IssueRangeListener started
 * on each Range element, and checks the IssueRange list it fills. Each Range's From and To
 * attributes become the range's from and to, in document order. A Range without a To attribute
 * makes parsing fail with a NumberFormatException at the root of the cause chain.
 */
package app.library.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.sax.RootElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.core.dialogs.Holder;
import common.model.IssueRange;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueRangeListenerTest {

    /**
     * The listener appends to the given list as each Range starts, so the list is complete once
     * parse returns.
     */
    private List<IssueRange> parse(String xml) throws Exception {
        List<IssueRange> ranges = new ArrayList<>();
        RootElement root = new RootElement("Ranges");
        root.getChild("Range").setStartElementListener(new IssueRangeListener(new Holder(), ranges));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // RootElement's content handler matches elements by namespace and local name, which a SAX
        // parser reports only when namespace aware.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader(xml)));
        return ranges;
    }

    @Test
    public void eachRangeIsReadFromItsAttributes() throws Exception {
        // Two Range elements give two ranges in the order they appear.
        List<IssueRange> ranges = parse("<Ranges><Range From=\"1\" To=\"12\"/><Range From=\"20\" To=\"24\"/></Ranges>");

        assertEquals(2, ranges.size());
        assertEquals(1, ranges.get(0).from);
        assertEquals(12, ranges.get(0).to);
        assertEquals(24, ranges.get(1).to);
    }

    @Test
    public void aRangeWithoutBoundsFails() {
        try {
            // Reaching fail() means the missing To was accepted.
            parse("<Ranges><Range From=\"1\"/></Ranges>");
            fail();
        } catch (Exception e) {
            // The exception that reaches the test may wrap the listener's error, so the loop walks
            // to the innermost cause before checking its type.
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertTrue(cause instanceof NumberFormatException);
        }
    }
}
