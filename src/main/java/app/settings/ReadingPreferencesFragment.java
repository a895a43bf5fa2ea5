package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;

/**
 * Preference screen for reading options; each checkbox writes straight to shared preferences when
 * toggled.
 */
public class ReadingPreferencesFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * Builds the reading checkboxes and adds each one to parent only if its config or feature flag
     * allows it, so parent may end up empty.
     */
    public static void addPreferences(androidx.fragment.app.FragmentActivity activity, PreferenceGroup parent) {
        AppSettings settings = ServiceLocator.getInstance().appSettings();
        CheckBoxPreference cb = new CheckBoxPreference(activity, null);
        cb.setTitle(R.string.smart_zoom);
        cb.setIconSpaceReserved(false);
        cb.setSummary(R.string.smart_zoom_description);
        // The initial state is read before the flag check, so it is loaded even when the box is
        // never shown.
        cb.setChecked(ServiceLocator.getInstance().userSettings().isSmartZoomEnabled());
        cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                boolean value = ((Boolean) newValue).booleanValue();
                // Only the "smart_zoom" key is written here; no cached field on UserSettings is
                // updated.
                userSettings.preferences.edit().putBoolean("smart_zoom", value).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isSmartZoomEnabled()) {
            parent.addPreference(cb);
        }
        if (settings.getFeatureFlags().isSmartFlowEnabled()) {
            CheckBoxPreference cb2 = new CheckBoxPreference(activity, null);
            cb2.setTitle(R.string.new_article_view);
            cb2.setIconSpaceReserved(false);
            cb2.setSummary(R.string.new_article_view_description);
            cb2.setChecked(!ServiceLocator.getInstance().userSettings().isClassicArticleView());
            cb2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("new_article_view", value).apply();
                    return true;
                }
            });
            parent.addPreference(cb2);
        }
        AppSettings.SettingsOption config = settings.getSettingsOption();
        // Local TTS is offered only when both radio and localTts are enabled.
        if (config.isRadioSupport() && config.isLocalTTSAvailable()) {
            CheckBoxPreference cb3 = new CheckBoxPreference(activity, null);
            cb3.setTitle(R.string.pref_use_tts);
            cb3.setIconSpaceReserved(false);
            cb3.setSummary(R.string.pref_use_tts_summary);
            cb3.setChecked(ServiceLocator.getInstance().userSettings().isLocalTtsEnabled());
            cb3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("use_local_tts", value).apply();
                    return true;
                }
            });
            parent.addPreference(cb3);
        }
        CheckBoxPreference cb4 = new CheckBoxPreference(activity, null);
        cb4.setTitle(R.string.full_sreen_setting);
        cb4.setIconSpaceReserved(false);
        cb4.setSummary(R.string.full_sreen_setting_description);
        cb4.setChecked(ServiceLocator.getInstance().userSettings().singleTapZoom);
        cb4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                // Unlike the other toggles, this one also updates the in-memory field so that
                // readers of singleTapZoom see the change without reloading.
                userSettings.singleTapZoom = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("single_tap_zoom", userSettings.singleTapZoom).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isFullscreenEnabled()) {
            parent.addPreference(cb4);
        }
        CheckBoxPreference cb5 = new CheckBoxPreference(activity, null);
        cb5.setTitle(R.string.show_highlights_full_screen);
        cb5.setIconSpaceReserved(false);
        cb5.setSummary(R.string.show_highlights_full_screen_description);
        cb5.setChecked(ServiceLocator.getInstance().userSettings().showHighlightsFullscreen);
        cb5.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                userSettings.showHighlightsFullscreen = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("show_highlight_full_screen", userSettings.showHighlightsFullscreen).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isFullscreenHighlightsEnabled()) {
            parent.addPreference(cb5);
        }
        if (settings.getSettingsOption().isPostponeSleepEnabled()) {
            Preference pref = new Preference(activity, null);
            pref.setTitle(R.string.postpone_sleep);
            pref.setIconSpaceReserved(false);
            // The postponeSleepIndex result must be in range for the labels array, or this throws.
            pref.setSummary("" + ServiceLocator.getInstance().userSettings().postponeSleepLabels()[ServiceLocator.getInstance().userSettings().postponeSleepIndex()]);
            pref.setOnPreferenceClickListener(new PostponeSleepListener(activity));
            parent.addPreference(pref);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds the screen in code rather than from XML, and then installs it.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), preferenceScreen);
        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "Reading");
    }
}
