/*
 * Adds SettingsFragment and SettingsMenuFragment to a themed activity and checks what each one
 * shows. setUp creates the ServiceLocator, initializes NewsApi, and replaces the analytics tracker
 * with a CompositeTracker over an empty set, so any screen views the fragments report reach no
 * tracker. Each fragment is added with commitNow, so its view and preferences exist as soon as
 * that line returns.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.analytics.tracking.CompositeTracker;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.fragments.webviewer.SettingsController;
import app.standin.ThemedActivity;

/** The settings screen as one list of categories, and the side menu that picks a section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsScreenTest {

    private ThemedActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        ServiceLocator.getInstance().analyticsTracker = new CompositeTracker(Collections.emptySet());
        activity = ThemedActivity.start();
    }

    @Test
    public void settingsScreenListsTheCategories() {
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first two top-level entries must be the General and Reading categories in that
        // order. A preference keyed user_start_activity must also be found, and findPreference
        // searches nested categories as well.
        PreferenceScreen screen = fragment.getPreferenceScreen();
        assertEquals(activity.getString(R.string.general), screen.getPreference(0).getTitle());
        assertEquals(activity.getString(R.string.reading), screen.getPreference(1).getTitle());
        assertNotNull(screen.findPreference("user_start_activity"));
    }

    @Test
    public void menuReportsTheSectionOfTheTappedRow() {
        SettingsMenuFragment menu = new SettingsMenuFragment();
        List<Integer> sections = new ArrayList<>();
        // The listener is replaced before the fragment is attached, so every section id the menu
        // reports is collected in the list.
        menu.listener = sections::add;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        ListView list = (ListView) menu.getView();
        // Row 1 is clicked, and the last reported id must equal index 1 of SettingsController's
        // section ids. This ties menu rows to that array's order.
        int row = 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Runs anything the item click posted to the main looper before the list is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(SettingsController.Companion.getSectionIds()[row]), sections.get(sections.size() - 1));
    }
}
