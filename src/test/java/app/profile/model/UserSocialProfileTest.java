/*
 * A profile JSON whose SocialInfo holds only a nickname parses to an owned-publications list that
 * is empty but present, so size() is 0.
 */
package app.profile.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserSocialProfileTest {

    @Test
    public void aProfileWithoutOwnedPublicationsOwnsNone() {
        // parse returns the profile it fills, so it can be chained on the new instance.
        UserSocialProfile profile = new UserSocialProfile().parse(JsonParser.parseString("{\"SocialInfo\":{\"Nickname\":\"ann\"}}"));
        assertEquals(0, profile.ownedPublications.size());
    }
}
