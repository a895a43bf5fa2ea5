package app.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;

import app.di.ServiceLocator;

/**
 * The reader's own choices, kept in the default shared preferences. The plain fields are read
 * once from preferences in {@link #initialize()}; callers that change one write it back to
 * {@link #preferences} themselves.
 */
public final class UserSettings {

    /** Minutes the screen stays on while reading; the settings list picks one by index. */
    public static final long[] postponeSleepValues = {0, 5, 10, 15, 30};

    public final Context context;
    public final SharedPreferences preferences;
    public final SharedPreferences cachePreferences;
    public final SharedPreferences messagePreferences;
    /** The default preferences, under the name the page view reads them by. */
    public final SharedPreferences appPreferences;

    public boolean fullscreen;
    public boolean showHighlightsFullscreen;
    public boolean singleTapZoom;
    public boolean showAccordion;
    public boolean lowMemoryMode;
    public long postponeSleep;

    /** The postpone-sleep choices as shown, one for each of postponeSleepValues (minutes, 0 off). */
    public CharSequence[] postponeSleepLabels() {
        CharSequence[] labels = new CharSequence[postponeSleepValues.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = postponeSleepValues[i] == 0 ? context.getString(com.evsanor.stlouis.android.hc.R.string.postpone_sleep_off)
                    : context.getString(com.evsanor.stlouis.android.hc.R.string.postpone_sleep_minutes, postponeSleepValues[i]);
        }
        return labels;
    }

    /** The row of the stored postpone-sleep value among postponeSleepValues; 0 (off) when it is none of them. */
    public int postponeSleepIndex() {
        for (int i = 0; i < postponeSleepValues.length; i++) {
            if (postponeSleepValues[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }
    public File storagePath;

    /** Where the user is, as the service located them. */
    public final Location location = new Location();

    public static final class Location {
        public String countryCode;
    }
    /** The push token sent with each request, once messaging has one. */
    public String deviceToken;

    private boolean initialized;

    public UserSettings(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.appPreferences = preferences;
        this.cachePreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        // one store: the tips shown (OverlayDialog) are what General's "Show tips" clears
        this.messagePreferences = cachePreferences;
        try {
            this.appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            this.appInfo = new android.content.pm.PackageInfo();
            this.appInfo.versionName = "";
        }
    }

    /** The installed app's package: its version name, which VersionTracker compares with the one saved. */
    public android.content.pm.PackageInfo appInfo;

    /** Saves the installed version with the day it was first seen ("versionName|yyyy-MM-dd"). */
    public void updateInstalledVersion() {
        preferences.edit().putString("current_version_installed_time",
                appInfo.versionName + "|" + app.util.format.DateFormats.dateFormat.format(new java.util.Date())).apply();
    }

    public void initialize() {
        fullscreen = preferences.getBoolean("full_screen", false);
        showHighlightsFullscreen = preferences.getBoolean("show_highlight_full_screen", true);
        singleTapZoom = preferences.getBoolean("single_tap_zoom", false);
        showAccordion = preferences.getBoolean("show_accordion_auto", true);
        lowMemoryMode = preferences.getBoolean("low_memory_mode", false);
        postponeSleep = preferences.getLong("postpone_sleep", 0);
        String path = preferences.getString("storage_path", null);
        storagePath = path != null ? new File(path) : context.getFilesDir();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A user, not only the device, is signed in on the current service. */
    public boolean isSignedIn() {
        Service service = ServiceLocator.getInstance().serviceManager.getCurrentService();
        return service != null && service.isSignedIn();
    }

    public boolean isDebugMode() {
        return preferences.getBoolean("debug_mode", false);
    }

    public String getServerKey() {
        return preferences.getString("debug_mode.server_mode", null);
    }

    public int getTextScale() {
        return preferences.getInt("text_view_scale_native", 0);
    }

    public boolean isSmartZoomEnabled() {
        return preferences.getBoolean("smart_zoom", true);
    }

    public boolean isSmartFlowEnabled() {
        return preferences.getBoolean("smart_flow", true);
    }

    /** Articles are read aloud by the device's own voice; the reading settings give the default. */
    public boolean isLocalTtsEnabled() {
        return preferences.getBoolean("use_local_tts", ServiceLocator.getInstance().getAppSettings().getReadingSettings().getLocalTTSDefault());
    }

    public boolean isClassicArticleView() {
        return !preferences.getBoolean("new_article_view", true);
    }

    public boolean getFullScreen() {
        return fullscreen;
    }

    /** Adds to the tips to show each of the given ones not yet marked shown in messagePreferences. */
    public void removeShownTips(java.util.List<String> tips, String[] keys) {
        for (String key : keys) {
            if (!messagePreferences.getBoolean(key, false)) {
                tips.add(key);
            }
        }
    }

    public boolean isSinglePageLayout(String cid) {
        return preferences.getBoolean("single_page_" + cid, false);
    }

    public void setSinglePageLayout(String cid, boolean singlePage) {
        preferences.edit().putBoolean("single_page_" + cid, singlePage).apply();
    }

    public boolean isSinglePage(String cid) {
        return isSinglePageLayout(cid);
    }

    public void setPageMode(String cid, boolean singlePage) {
        setSinglePageLayout(cid, singlePage);
    }

    public boolean isDoublePageDefault(String cid) {
        return preferences.getBoolean("double_page_default_" + cid, false);
    }

    public void setDoublePageDefault(String cid, boolean doublePage) {
        preferences.edit().putBoolean("double_page_default_" + cid, doublePage).apply();
    }

    public int getCleanupDays() {
        return preferences.getInt("cleanup_days", 0);
    }

    public void setCleanupDays(int days) {
        preferences.edit().putInt("cleanup_days", days).apply();
    }

    public boolean isRadioDisabled() {
        return !isRadioEnabled();
    }

    public boolean isRadioEnabled() {
        return preferences.getBoolean("radio_enabled", true);
    }

    public boolean isDataAccessWifi() {
        return preferences.getBoolean("data_access_wifi", false);
    }

    public boolean isStorageEnabled() {
        return preferences.getBoolean("storage_enabled", false);
    }

    public void setStorageEnabled(boolean enabled) {
        preferences.edit().putBoolean("storage_enabled", enabled).apply();
    }

    public void setStoragePath(String path) {
        storagePath = new File(path);
        preferences.edit().putString("storage_path", path).apply();
    }

    /** The storage folder chosen in the settings; null for the default one. */
    public void setStoragePath(File path) {
        storagePath = path;
        preferences.edit().putString("storage_path", path != null ? path.getAbsolutePath() : null).apply();
    }

    /** Removes a downloaded file or folder from the storage, contents first. */
    public void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public boolean isIxnoTor() {
        return preferences.getBoolean("ixnotor", false);
    }

    public void setIxnoTor(boolean enabled, boolean save) {
        if (save) {
            preferences.edit().putBoolean("ixnotor", enabled).apply();
        }
    }

    public String getStartActivity() {
        return preferences.getString("user_start_activity", null);
    }

    /** The landing page as this session reads it when a screen opens it. */
    public final javax.inject.Provider<String> scopedSession = this::getLandingPage;

    public String getLandingPage() {
        return preferences.getString("landing_page", "");
    }

    /** The order the reader's publication lists sort in ("newspaper_sort_type"; by date until one is chosen). */
    public com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType getNewspaperSortType() {
        return com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType.valueOf(
                preferences.getString("newspaper_sort_type", "Date"));
    }

    /** The reading speed of the spoken articles, in percent of the voice's own rate. */
    public int getSpeechRatePercent() {
        return preferences.getInt("speech_rate_percent", 100);
    }

    public boolean isOnboardingPassed() {
        return preferences.getBoolean("onboarding_passed", false);
    }

    public void markOnboardingCompleted() {
        preferences.edit().putBoolean("onboarding_passed", true).putBoolean("need_show_onboarding", false).apply();
    }

    private SharedPreferences.Editor pendingReset;

    /** Clears the record of a passed onboarding (as OnboardingManager.saveStatus clears it); commit() saves it. */
    public void reset() {
        pendingReset = preferences.edit().putBoolean("onboarding_passed", false);
    }

    public void commit() {
        if (pendingReset != null) {
            pendingReset.commit();
            pendingReset = null;
        }
    }

    /** The publications onboarding finished towards the screen: that screen shows the onboarding-finished banner once. */
    public void setOnboardingFinishedBannerDue(String screenName) {
        preferences.edit().putBoolean("need_show_onboarding_finished_banner" + screenName, true).apply();
    }

    public void setOnboardingEnabled(boolean enabled) {
        preferences.edit().putBoolean("need_show_onboarding_intro", enabled).apply();
    }

    public boolean isSyncEnabled() {
        return preferences.getBoolean("sync_enabled", true);
    }

    public boolean isPublicationsEditEnabled() {
        return preferences.getBoolean("publications_edit", false);
    }

    public boolean isLimited() {
        return preferences.getBoolean("limited", false);
    }

    /** The radio player's speed, in percent of normal speed (the radio screen's speed button). */
    public int getSavedPosition() {
        return preferences.getInt("radio_speed", 100);
    }

    public void setSavedPosition(int speed) {
        preferences.edit().putInt("radio_speed", speed).apply();
    }

    public boolean hasSubscriptions() {
        return preferences.getBoolean("has_subscriptions", false);
    }

    /** Whether the account has auto-delivery subscriptions; saved at once when commit is set. */
    public void setHasSubscriptions(boolean hasSubscriptions, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit().putBoolean("has_subscriptions", hasSubscriptions);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** Drops every cached value. */
    public void clearCache() {
        cachePreferences.edit().clear().apply();
    }

    /** Removes the downloaded issues under the storage path, keeping the folder itself. */
    public void clearDownloads() {
        File[] children = (storagePath != null ? storagePath : context.getFilesDir()).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public void setSyncDate(long date) {
        preferences.edit().putLong("sync_date", date).apply();
    }

    public void setDownloadDate(long date) {
        preferences.edit().putLong("download_date", date).apply();
    }

    /** The default shared preferences, under the name the issue prompts read them by. */
    public SharedPreferences getPrefs() {
        return preferences;
    }

    /** The build's settings, read beside the user's own by the auto-download prompt. */
    public AppSettings getAppSettings() {
        return ServiceLocator.getInstance().getAppSettings();
    }
}
