/*
 * Checks how ProfileSummary reads profile JSON and how related parsers read follow data. The
 * presence of the "Nickname" key selects the PascalCase key set; without it, only camelCase keys
 * are read. profileId prefers the id key over the profile-name key in either set. isCurrentUser
 * comes from an explicit IsCurrentUser flag, or else from matching the account number against the
 * current service's. SocialInfoMapper takes followedByCurrentUser from the root's
 * UserFollowers.IsFollowing, even when SocialInfo holds a different value. FollowStats counts
 * followers as the total minus the "other" count.
 */
package app.profile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.rpc.SocialInfoMapper;
import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileSummaryTest {

    private static ProfileSummary parse(String json) {
        return new ProfileSummary(JsonParser.parseString(json));
    }

    @Test
    public void profileIdWinsOverNameInEitherKeySet() {
        // With both keys present, ProfileId "id1" wins over ProfileName "name".
        assertEquals("id1", parse("{\"Nickname\":\"n\",\"ProfileId\":\"id1\",\"ProfileName\":\"name\"}").profileId);
        assertEquals("name", parse("{\"Nickname\":\"n\",\"ProfileName\":\"name\"}").profileId);
        // Without "Nickname" only camelCase keys are read.
        assertEquals(null, parse("{\"ProfileId\":\"id1\",\"nickname\":\"n\"}").profileId);
        // In the camelCase set, profileId "id2" is read when no "Nickname" key is present.
        assertEquals("id2", parse("{\"nickname\":\"n\",\"profileId\":\"id2\"}").profileId);
    }

    @Test
    public void currentUserComesFromTheFlagOrTheCurrentServicesAccountNumber() {
        // A fresh locator with an empty services table, so no service is current yet.
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        // No current service: the account number decides nothing.
        assertFalse(parse("{\"Nickname\":\"n\",\"AccountNumber\":7}").isCurrentUser);

        ContentValues values = new ContentValues();
        values.put("name", "user");
        values.put("activation_type", 1);
        values.put("account_number", 7L);
        // A services row with account number 7 is written straight into the database the locator
        // uses.
        locator.databaseHelper.getDatabase().insert("services", null, values);
        // The locator is rebuilt so that the current service is read from the database again, now
        // including the row for account 7.
        locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));

        assertTrue(parse("{\"Nickname\":\"n\",\"AccountNumber\":7}").isCurrentUser);
        // The camelCase account number 8 does not match the current service's 7, so the summary is
        // not the current user.
        assertFalse(parse("{\"nickname\":\"n\",\"accountNumber\":8}").isCurrentUser);
        // An explicit IsCurrentUser false wins over a matching account number 7.
        assertFalse(parse("{\"Nickname\":\"n\",\"IsCurrentUser\":false,\"AccountNumber\":7}").isCurrentUser);
    }

    @Test
    public void socialInfoTakesTheFollowFlagFromTheRoot() {
        // SocialInfo says false and the root's UserFollowers says true; the assertion below
        // expects true, so the root's value wins.
        ProfileSummary summary = (ProfileSummary) SocialInfoMapper.instance.apply(JsonParser.parseString(
                "{\"SocialInfo\":{\"Nickname\":\"n\",\"FollowedByCurrentUser\":false},\"UserFollowers\":{\"IsFollowing\":true}}"));
        assertTrue(summary.followedByCurrentUser);
    }

    @Test
    public void followStatsCountTheOthersOut() {
        FollowStats stats = FollowStats.parse(JsonParser.parseString(
                "{\"IsFollowing\":true,\"Followers\":[{\"nickname\":\"a\"}],\"FollowersTotal\":40,\"FollowersOtherCount\":15,\"Follows\":[],\"FollowsTotal\":0,\"FollowsOtherCount\":0}"));
        assertTrue(stats.isFollowing);
        assertEquals("a", stats.followers.get(0).nickname);
        // total is FollowersTotal minus FollowersOtherCount: 40 − 15 = 25.
        assertEquals(25, stats.followers.total);
    }
}
