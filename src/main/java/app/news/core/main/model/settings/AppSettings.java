package app.news.core.main.model.settings;

import java.util.HashSet;
import java.util.Set;

import app.features.NewsApi;

/**
 * The app's settings as the page view reads them: the reader's features, how it reads pages and
 * whether it shows the web viewer over them.
 */
public class AppSettings {
    public final Features features = new Features();
    public final ReadingSettings readingSettings = new ReadingSettings();
    public final WebViewer webViewer = new WebViewer();

    public AppSettings(app.deviceid.AppSettings settings) {
        features.favoritesEnabled = settings.getFeatureFlags().getFavoritesEnabled();
        features.searchEnabled = settings.getFeatureFlags().isSmartSearchEnabled();
        features.pageContentEnabled = NewsApi.isArticleStatsEnabled();
        readingSettings.largeScreen = NewsApi.isLargeScreen();
    }

    public static class Features {
        public boolean favoritesEnabled;
        public boolean searchEnabled;
        /** The shown pages' article counts are loaded. */
        public boolean pageContentEnabled;
        /** Titles whose pages may not be captured on screen. */
        public final Set<String> secureCids = new HashSet<>();
    }

    public static class ReadingSettings {
        /** The navigation panel stands beside the pages (large screens). */
        public boolean largeScreen;
        /** Page content is loaded in offline mode too. */
        public boolean loadContentOffline;
        /** Milliseconds from a page change to the reload of its content. */
        public long pageReloadDelay;
        /** A long press off any article still opens the page's actions. */
        public boolean allowLongPressWithoutArticle;
    }

    /** The web viewer over the first and last pages: only a build with a web store has it. */
    public static class WebViewer {
        public boolean enabled;
    }
}
