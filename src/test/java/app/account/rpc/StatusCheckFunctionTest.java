/*
 * Covers StatusCheckFunction, which turns an optional XML response into a Completable that
 * completes when the status text starts with OK in any case and otherwise errors with that text.
 * It also covers ProviderMapper, which keys the entries of a JSON array by their provider value.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.auth.ProviderInfo;
import app.core.dialogs.Optional;
import app.xml.node.XmlNode;
import io.reactivex.Completable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusCheckFunctionTest {

    /**
     * A null xml gives Optional.of a null node, standing for an absent response. On a Completable,
     * blockingGet returns null when it completes and the error otherwise.
     */
    private static Throwable check(String xml) {
        XmlNode node = null;
        if (xml != null) {
            node = new XmlNode();
            node.parseString(xml);
        }
        return ((Completable) StatusCheckFunction.INSTANCE.apply(Optional.of(node))).blockingGet();
    }

    @Test
    public void statusStartingWithOkInAnyCaseSucceeds() {
        assertNull(check("<response><status>OK</status></response>"));
        // "ok, changed" also passes, so the check is a case-insensitive prefix rather than an
        // equality.
        assertNull(check("<response><status>ok, changed</status></response>"));
    }

    @Test
    public void otherStatusFailsWithItsText() {
        assertEquals("Declined", check("<response><status>Declined</status></response>").getMessage());
        // With no node there is no status text; the error's message is expected to be the empty
        // string, not null.
        assertEquals("", check(null).getMessage());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void externalSystemsAreKeyedByProvider() {
        Map<String, ProviderInfo> map = (Map<String, ProviderInfo>) ProviderMapper.INSTANCE.apply(JsonParser.parseString(
                "[{\"provider\":\"google\",\"displayName\":\"G\"},{\"provider\":\"facebook\",\"displayName\":\"F\"}]"));
        assertEquals("G", map.get("google").displayName);
        assertEquals("F", map.get("facebook").displayName);
    }
}
