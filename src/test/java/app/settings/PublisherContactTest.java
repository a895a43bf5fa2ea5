/*
 * Checks that ForPublishersFragment.addPublisherPreferences builds an entry whose click starts a
 * chooser wrapping an email intent. The test creates the ServiceLocator, starts a themed activity
 * and builds an empty preference screen for the entry to be added to. It then fires the entry's
 * click listener by hand and reads the started intent back from the activity's Robolectric shadow.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.standin.ThemedActivity;

/** The publishers' entry opens an email chooser addressed to the publishing contact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublisherContactTest {

    @Test
    public void publisherEntryWritesToThePublishingAddress() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets up the ServiceLocator with an ad slot that shows nothing, ahead of the activity and
        // the entries built next.
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        ThemedActivity activity = ThemedActivity.start();
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        ForPublishersFragment.addPublisherPreferences(activity, screen);

        // The publishers' entry is expected to be the first one added to the otherwise empty
        // screen.
        Preference entry = screen.getPreference(0);
        // Calling the click listener by hand starts the chooser on the activity, where the shadow
        // records it as the next started intent.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as its EXTRA_INTENT. message/rfc822 is the
        // MIME type for a mail message, and EXTRA_EMAIL must hold exactly one address, the
        // publishing_email string.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{activity.getString(R.string.publishing_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
