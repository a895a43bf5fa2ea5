/*
 * Assembles the whole settings screen in code as categories, each filled by a matching static
 * builder, in this order. General and reading always appear. Hotspots appears only outside
 * smart-edition and SDK modes, and information only when the settings option enables it.
 * For-publishers follows the same mode rule as hotspots, and debug appears when informationShown
 * is set or debug mode is on.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import app.deviceid.AppSettings;
import app.di.ServiceLocator;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sends a settings-opened analytics event on each attach.
        ServiceLocator.getInstance().analyticsTracker.onSettingsOpened(getActivity());
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onCreatePreferences(Bundle bundle, final String s) {
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this.getActivity());
        final PreferenceCategory generalCategory = new PreferenceCategory(this.getActivity(), null);
        generalCategory.setTitle(R.string.general);
        generalCategory.setIconSpaceReserved(false);
        // Each category joins the screen before its rows are added, so the category is already
        // part of the screen's hierarchy when they arrive.
        screen.addPreference(generalCategory);
        GeneralSettingsFragment.populateSettings(this.getActivity(), generalCategory);
        final PreferenceCategory readingCategory = new PreferenceCategory(this.getActivity(), null);
        readingCategory.setTitle(R.string.reading);
        readingCategory.setIconSpaceReserved(false);
        screen.addPreference(readingCategory);
        ReadingPreferencesFragment.addPreferences(this.getActivity(), readingCategory);
        final AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        // Smart-edition and SDK modes leave out both hotspots and for-publishers; the same test is
        // repeated further down.
        if (!appSettings.getAppMode().isSmartEdition() && !appSettings.getAppMode().isSdkMode()) {
            final PreferenceCategory hotspotsCategory = new PreferenceCategory(this.getActivity(), null);
            hotspotsCategory.setTitle(R.string.hotspots);
            hotspotsCategory.setIconSpaceReserved(false);
            screen.addPreference(hotspotsCategory);
            HotspotSettingsFragment.addHotspotPreferences(this.getActivity(), hotspotsCategory);
        }
        // The information category depends only on the settings option, not on the app mode.
        if (appSettings.getSettingsOption().isInfoEnabled()) {
            final PreferenceCategory informationCategory = new PreferenceCategory(this.getActivity(), null);
            informationCategory.setTitle(R.string.information);
            informationCategory.setIconSpaceReserved(false);
            screen.addPreference(informationCategory);
            InformationFragment.populateInformation(this.getActivity(), informationCategory);
        }
        if (!appSettings.getAppMode().isSmartEdition() && !appSettings.getAppMode().isSdkMode()) {
            final PreferenceCategory publishersCategory = new PreferenceCategory(this.getActivity(), null);
            publishersCategory.setTitle(R.string.for_publishers);
            publishersCategory.setIconSpaceReserved(false);
            screen.addPreference(publishersCategory);
            ForPublishersFragment.addPublisherPreferences(this.getActivity(), publishersCategory);
        }
        // informationShown is the flag DebugUnlockListener flips, so the tap gesture can show this
        // category while debug mode is off.
        if (InformationFragment.informationShown || ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
            final PreferenceCategory debugCategory = new PreferenceCategory(this.getActivity(), null);
            debugCategory.setTitle("DEBUG MODE");
            debugCategory.setIconSpaceReserved(false);
            screen.addPreference(debugCategory);
            DebugSettingsFragment.addDebugPreferences(this.getActivity(), debugCategory);
        }
        // The screen is set only after every category has been filled.
        this.setPreferenceScreen(screen);
    }
}
