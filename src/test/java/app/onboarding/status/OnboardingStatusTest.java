/*
 * Checks JsonStatusMapper.instance. Status 1 maps to COMPLETED and 2 to CANCELLED_OR_ABORTED,
 * while an unlisted number, a missing status field or a top-level array each give UNKNOWN without
 * throwing.
 */
package app.onboarding.status;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;

public class OnboardingStatusTest {

    @Test
    public void serviceAnswerMapsToItsStatusAndAnythingElseToUnknown() {
        assertEquals(OnboardingStatus.COMPLETED, JsonStatusMapper.instance.apply(JsonParser.parseString("{\"status\":1}")));
        assertEquals(OnboardingStatus.CANCELLED_OR_ABORTED, JsonStatusMapper.instance.apply(JsonParser.parseString("{\"status\":2}")));
        assertEquals(OnboardingStatus.UNKNOWN, JsonStatusMapper.instance.apply(JsonParser.parseString("{\"status\":7}")));
        assertEquals(OnboardingStatus.UNKNOWN, JsonStatusMapper.instance.apply(JsonParser.parseString("{}")));
        assertEquals(OnboardingStatus.UNKNOWN, JsonStatusMapper.instance.apply(JsonParser.parseString("[1]")));
    }
}
