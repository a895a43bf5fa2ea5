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
        cb.l0(R.string.smart_zoom);
        cb.g0(false);
        cb.j0(R.string.smart_zoom_description);
        // The initial state is read before the flag check, so it is loaded even when the box is
        // never shown.
        cb.p0(ServiceLocator.getInstance().userSettings().isSmartZoomEnabled());
        cb.j = new Preference.c() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                boolean value = ((Boolean) newValue).booleanValue();
                // Only the "smart_zoom" key is written here; no cached field on UserSettings is
                // updated.
                userSettings.preferences.edit().putBoolean("smart_zoom", value).apply();
                return true;
            }
        };
        if (settings.config.smartZoom) {
            parent.p0(cb);
        }
        if (settings.featureFlags.newArticleView) {
            CheckBoxPreference cb2 = new CheckBoxPreference(activity, null);
            cb2.l0(R.string.new_article_view);
            cb2.g0(false);
            cb2.j0(R.string.new_article_view_description);
            cb2.p0(ServiceLocator.getInstance().userSettings().isNewArticleViewEnabled());
            cb2.j = new Preference.c() {
                @Override
                public boolean a(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("new_article_view", value).apply();
                    return true;
                }
            };
            parent.p0(cb2);
        }
        AppSettings.Config config = settings.config;
        // Local TTS is offered only when both radio and localTts are enabled.
        if (config.radio && config.localTts) {
            CheckBoxPreference cb3 = new CheckBoxPreference(activity, null);
            cb3.l0(R.string.pref_use_tts);
            cb3.g0(false);
            cb3.j0(R.string.pref_use_tts_summary);
            cb3.p0(ServiceLocator.getInstance().userSettings().isLocalTtsEnabled());
            cb3.j = new Preference.c() {
                @Override
                public boolean a(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                    boolean value = ((Boolean) newValue).booleanValue();
                    userSettings.preferences.edit().putBoolean("use_local_tts", value).apply();
                    return true;
                }
            };
            parent.p0(cb3);
        }
        CheckBoxPreference cb4 = new CheckBoxPreference(activity, null);
        cb4.l0(R.string.full_sreen_setting);
        cb4.g0(false);
        cb4.j0(R.string.full_sreen_setting_description);
        cb4.p0(ServiceLocator.getInstance().userSettings().singleTapZoom);
        cb4.j = new Preference.c() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                // Unlike the other toggles, this one also updates the in-memory field so that
                // readers of singleTapZoom see the change without reloading.
                userSettings.singleTapZoom = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("single_tap_zoom", userSettings.singleTapZoom).apply();
                return true;
            }
        };
        if (settings.config.fullScreen) {
            parent.p0(cb4);
        }
        CheckBoxPreference cb5 = new CheckBoxPreference(activity, null);
        cb5.l0(R.string.show_highlights_full_screen);
        cb5.g0(false);
        cb5.j0(R.string.show_highlights_full_screen_description);
        cb5.p0(ServiceLocator.getInstance().userSettings().fullscreenHighlights);
        cb5.j = new Preference.c() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                UserSettings userSettings = ServiceLocator.getInstance().userSettings();
                userSettings.fullscreenHighlights = ((Boolean) newValue).booleanValue();
                userSettings.preferences.edit().putBoolean("show_highlight_full_screen", userSettings.fullscreenHighlights).apply();
                return true;
            }
        };
        if (settings.config.fullScreenHighlights) {
            parent.p0(cb5);
        }
        if (settings.config.postponeSleep) {
            Preference pref = new Preference(activity, null);
            pref.l0(R.string.postpone_sleep);
            pref.g0(false);
            // The postponeSleepIndex result must be in range for the labels array, or this throws.
            pref.k0("" + ServiceLocator.getInstance().userSettings().postponeSleepLabels()[ServiceLocator.getInstance().userSettings().postponeSleepIndex()]);
            pref.k_4 = new PostponeSleepListener(activity);
            parent.p0(pref);
        }
    }

    @Override
    public void b(Bundle savedInstanceState, String rootKey) {
        // Builds the screen in code rather than from XML, and then installs it.
        PreferenceScreen preferenceScreen = g.a(getActivity());
        addPreferences(getActivity(), preferenceScreen);
        d(preferenceScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().tracker.track(getActivity(), "Reading");
    }
}
