/*
 * Builds the Reading settings screen in code. addPreferences creates checkboxes for smart zoom,
 * the new article view, local text-to-speech, full screen and full-screen highlights, plus a
 * postpone-sleep entry. Each one is added only when its AppSettings option or feature flag is on.
 * Each checkbox starts from the current UserSettings value and writes changes straight back to its
 * own SharedPreferences key. onCreatePreferences places them on a new screen, and onAttach reports
 * the section to analytics.
 */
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

public class ReadingPreferencesFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * This method is static and fills any PreferenceGroup passed in, so it does not depend on any
     * fragment instance. The activity is used only as the context for the new preferences.
     */
    public static void addPreferences(androidx.fragment.app.FragmentActivity activity, PreferenceGroup parent) {
        AppSettings settings = ServiceLocator.getInstance().appSettings();
        // The smart zoom checkbox is built and wired before the option check, but it is added to
        // the parent only when the option is on.
        CheckBoxPreference smartZoomPref = new CheckBoxPreference(activity, null);
        smartZoomPref.setTitle(R.string.smart_zoom);
        smartZoomPref.setIconSpaceReserved(false);
        smartZoomPref.setSummary(R.string.smart_zoom_description);
        smartZoomPref.setChecked(ServiceLocator.getInstance().userSettings().isSmartZoomEnabled());
        smartZoomPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                // Checkbox changes arrive as a Boolean. The value is saved with apply(), which
                // writes in the background. Returning true lets the checkbox show its new state.
                boolean value = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("smart_zoom", value).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isSmartZoomEnabled()) {
            parent.addPreference(smartZoomPref);
        }
        if (settings.getFeatureFlags().isSmartFlowEnabled()) {
            CheckBoxPreference newArticleViewPref = new CheckBoxPreference(activity, null);
            newArticleViewPref.setTitle(R.string.new_article_view);
            newArticleViewPref.setIconSpaceReserved(false);
            newArticleViewPref.setSummary(R.string.new_article_view_description);
            // The check is inverted: the box is checked when the classic article view is off, and
            // checking it stores true under "new_article_view".
            newArticleViewPref.setChecked(!ServiceLocator.getInstance().userSettings().isClassicArticleView());
            newArticleViewPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("new_article_view", value).apply();
                    return true;
                }
            });
            parent.addPreference(newArticleViewPref);
        }
        AppSettings.SettingsOption config = settings.getSettingsOption();
        // Local text-to-speech is offered only when radio support and local TTS availability are
        // both on.
        if (config.isRadioSupport() && config.isLocalTTSAvailable()) {
            CheckBoxPreference localTtsPref = new CheckBoxPreference(activity, null);
            localTtsPref.setTitle(R.string.pref_use_tts);
            localTtsPref.setIconSpaceReserved(false);
            localTtsPref.setSummary(R.string.pref_use_tts_summary);
            localTtsPref.setChecked(ServiceLocator.getInstance().userSettings().isLocalTtsEnabled());
            localTtsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("use_local_tts", value).apply();
                    return true;
                }
            });
            parent.addPreference(localTtsPref);
        }
        CheckBoxPreference fullScreenPref = new CheckBoxPreference(activity, null);
        fullScreenPref.setTitle(R.string.full_sreen_setting);
        fullScreenPref.setIconSpaceReserved(false);
        fullScreenPref.setSummary(R.string.full_sreen_setting_description);
        // Unlike the checkboxes above, the full-screen and highlights checkboxes read and update
        // public UserSettings fields as well as saving the value.
        fullScreenPref.setChecked(ServiceLocator.getInstance().userSettings().singleTapZoom);
        fullScreenPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                // The field is set before saving, so the flag in memory and the stored
                // "single_tap_zoom" value always match after a change.
                userSettings.singleTapZoom = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("single_tap_zoom", userSettings.singleTapZoom).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isFullscreenEnabled()) {
            parent.addPreference(fullScreenPref);
        }
        CheckBoxPreference highlightsFullScreenPref = new CheckBoxPreference(activity, null);
        highlightsFullScreenPref.setTitle(R.string.show_highlights_full_screen);
        highlightsFullScreenPref.setIconSpaceReserved(false);
        highlightsFullScreenPref.setSummary(R.string.show_highlights_full_screen_description);
        highlightsFullScreenPref.setChecked(ServiceLocator.getInstance().userSettings().showHighlightsFullscreen);
        highlightsFullScreenPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                // The same order as above: update the field first, then save it under
                // "show_highlight_full_screen".
                userSettings.showHighlightsFullscreen = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("show_highlight_full_screen", userSettings.showHighlightsFullscreen).apply();
                return true;
            }
        });
        if (settings.getSettingsOption().isFullscreenHighlightsEnabled()) {
            parent.addPreference(highlightsFullScreenPref);
        }
        if (settings.getSettingsOption().isPostponeSleepEnabled()) {
            Preference pref = new Preference(activity, null);
            pref.setTitle(R.string.postpone_sleep);
            pref.setIconSpaceReserved(false);
            // The summary shows the label at the current postpone index. PostponeSleepListener
            // rebuilds this same expression after the user picks an option.
            pref.setSummary("" + ServiceLocator.getInstance().userSettings().postponeSleepLabels()[ServiceLocator.getInstance().userSettings().postponeSleepIndex()]);
            // Clicking opens PostponeSleepListener's dialog. The listener receives this preference
            // so it can update the summary.
            pref.setOnPreferenceClickListener(new PostponeSleepListener(activity));
            parent.addPreference(pref);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A new empty screen is created each time, filled with the preferences, and only then set
        // on the fragment.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), preferenceScreen);
        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the section name "Reading" every time the fragment attaches, using the
        // fragment's activity.
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "Reading");
    }
}
