/*
 * Feeds TokenResponseConsumer parsed JSON replies, and TokenRequestErrorConsumer an exception,
 * then records which AuthCallback method each one calls. A reply with a non-null authKey becomes
 * onSuccess; isUserNew is read under either capitalisation and is false when absent. A null key, a
 * missing key or no reply at all becomes onError with a null message, while a request failure
 * passes on its exception's message.
 */
package app.auth.social;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.social.ArticleAccessChecker.AuthCallback;

public class TokenResponseConsumerTest {

    /**
     * Shared with SocialAuthProviderTest. Each callback becomes one string, so a double callback
     * would show up as two entries.
     */
    static final class Recorder implements AuthCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String authKey, boolean isUserNew) {
            calls.add("success " + authKey + " " + isUserNew);
        }

        @Override
        public void onError(String message) {
            calls.add("error " + message);
        }
    }

    private static List<String> accept(String json) {
        Recorder recorder = new Recorder();
        // A null argument is passed through as null rather than parsed, to model a missing reply.
        new TokenResponseConsumer(recorder).accept(json == null ? null : JsonParser.parseString(json));
        return recorder.calls;
    }

    @Test
    public void authKeySignsInAndNewUserFlagIsReadInEitherCasing() {
        assertEquals("[success k1 false]", accept("{\"authKey\":\"k1\"}").toString());
        assertEquals("[success k2 true]", accept("{\"authKey\":\"k2\",\"isUserNew\":true}").toString());
        assertEquals("[success k3 true]", accept("{\"authKey\":\"k3\",\"IsUserNew\":true}").toString());
    }

    @Test
    public void nullKeyOrNoReplyIsAnError() {
        assertEquals("[error null]", accept("{\"authKey\":null}").toString());
        assertEquals("[error null]", accept(null).toString());
    }

    @Test
    public void replyWithoutAuthKeyIsAnError() {
        assertEquals("[error null]", accept("{\"isUserNew\":true}").toString());
    }

    @Test
    public void requestFailureForwardsItsMessage() {
        Recorder recorder = new Recorder();
        new TokenRequestErrorConsumer(recorder).accept(new RuntimeException("refused"));
        assertEquals("[error refused]", recorder.calls.toString());
    }
}
