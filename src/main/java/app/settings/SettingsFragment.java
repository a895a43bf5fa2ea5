package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import app.deviceid.AppSettings;
import app.di.ServiceLocator;

/**
 * Builds one settings screen from category groups, each filled by the matching fragment's static
 * helper.
 */
public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analyticsTracker.onSettingsOpened(getActivity());
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onCreatePreferences(Bundle bundle, final String s) {
        // Categories must be added to the screen before they are populated, so their children
        // attach to a live hierarchy.
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this.getActivity());
        final PreferenceCategory p2 = new PreferenceCategory(this.getActivity(), null);
        p2.setTitle(R.string.general);
        p2.setIconSpaceReserved(false);
        screen.addPreference(p2);
        GeneralSettingsFragment.populateSettings(this.getActivity(), p2);
        final PreferenceCategory p3 = new PreferenceCategory(this.getActivity(), null);
        p3.setTitle(R.string.reading);
        p3.setIconSpaceReserved(false);
        screen.addPreference(p3);
        ReadingPreferencesFragment.addPreferences(this.getActivity(), p3);
        final AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        // Hotspot and publisher categories are hidden in smart edition and SDK modes.
        if (!appSettings.getAppMode().isSmartEdition() && !appSettings.getAppMode().isSdkMode()) {
            final PreferenceCategory p4 = new PreferenceCategory(this.getActivity(), null);
            p4.setTitle(R.string.hotspots);
            p4.setIconSpaceReserved(false);
            screen.addPreference(p4);
            HotspotSettingsFragment.addHotspotPreferences(this.getActivity(), p4);
        }
        // The information category appears only when the app settings allow it.
        if (appSettings.getSettingsOption().isInfoEnabled()) {
            final PreferenceCategory p5 = new PreferenceCategory(this.getActivity(), null);
            p5.setTitle(R.string.information);
            p5.setIconSpaceReserved(false);
            screen.addPreference(p5);
            InformationFragment.populateInformation(this.getActivity(), p5);
        }
        if (!appSettings.getAppMode().isSmartEdition() && !appSettings.getAppMode().isSdkMode()) {
            final PreferenceCategory p6 = new PreferenceCategory(this.getActivity(), null);
            p6.setTitle(R.string.for_publishers);
            p6.setIconSpaceReserved(false);
            screen.addPreference(p6);
            ForPublishersFragment.addPublisherPreferences(this.getActivity(), p6);
        }
        // The debug category appears after the tap unlock or when debug mode is stored as on; the
        // tap unlock alone does not persist.
        if (InformationFragment.informationShown || ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
            final PreferenceCategory p7 = new PreferenceCategory(this.getActivity(), null);
            p7.setTitle("DEBUG MODE");
            p7.setIconSpaceReserved(false);
            screen.addPreference(p7);
            DebugSettingsFragment.addDebugPreferences(this.getActivity(), p7);
        }
        // The screen is handed over only after every category is filled.
        this.setPreferenceScreen(screen);
    }
}
