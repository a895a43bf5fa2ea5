/*
 * Checks the element handlers that fill a KymAnalyticsConfig from tracking text, and the formatter
 * that writes each byte as hex.
 */
package app.kym.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kotlin.collections.ArraysKt;
import unnamed.TextElementHandler;

public class KymConfigTest {

    @Test
    public void trackingElementsFillTheConfigAndTheThresholdTurnsMinutesIntoMilliseconds() {
        KymAnalyticsConfig config = new KymAnalyticsConfig("", false, false, 0, 0, 16);
        // Handler indexes 0 to 3 set the url, the download flag, the read flag and the threshold,
        // in that order; TRUE sets a flag while yes leaves it false.
        new TextElementHandler(0, config).end("http://127.0.0.1/track");
        new TextElementHandler(1, config).end("TRUE");
        new TextElementHandler(2, config).end("yes");
        new TextElementHandler(3, config).end("2");

        assertEquals("http://127.0.0.1/track", config.trackingUrl);
        assertTrue(config.downloadTrackEnable);
        assertFalse(config.readTrackEnable);
        // A threshold of 2 minutes times 60000 ms gives 120000.
        assertEquals(120000, config.readTrackThreshold);
    }

    @Test
    public void bytesBecomeTwoLowercaseHexDigits() {
        byte[] bytes = {10, -1, 0, 127};
        // 10, -1, 0 and 127 become 0a, ff, 00 and 7f: a negative byte is written as its unsigned
        // value, so -1 is ff.
        assertEquals("0aff007f", ArraysKt.joinToString(bytes, "", "", "", -1, "", HexByteFormatter.INSTANCE));
    }
}
