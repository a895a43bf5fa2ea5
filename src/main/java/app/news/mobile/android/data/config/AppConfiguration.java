package app.news.mobile.android.data.config;

import java.util.concurrent.TimeUnit;

/**
 * The app's configuration, one section a feature.
 */
public final class AppConfiguration {
    public final Catalog catalog = new Catalog();
    public final Hub hub = new Hub();
    public final ZeroTap zeroTap = new ZeroTap();
    public final CustomCatalog customCatalog = new CustomCatalog();
    public final AppFlags appFlags = new AppFlags();
    public final Reading reading = new Reading();
    public final Publications publications = new Publications();
    /** Whether library syncs also fetch the issues' newsstand ads. */
    public boolean syncEnabled = true;

    public static final class Catalog {
        /** How long a service's catalog is kept before it is fetched again. */
        public long updateInterval = TimeUnit.DAYS.toMillis(1);
        /** Publication lists opened for titles only show their covers and latest issues' dates too; on in this edition. */
        public boolean titlesOnlyEnabled = true;
        /** Catalog searches also list the catalog's regions, as the lists' own categories (on in this edition). */
        public boolean regionsEnabled = true;
    }

    /** The home hub: the feed its start layout leads with (the start screen, hub_start_screen); None lists each title's issues. */
    public static final class Hub {
        public app.deviceid.AppSettings.StartScreen getStartScreen() {
            return app.di.ServiceLocator.getInstance().appSettings.getOemBuildParams().startScreen;
        }
    }

    /** The publication lists: whether a web banner tops them (on in this edition). */
    public static final class Publications {
        public boolean showWebViewBanner = true;
        /** Whether the list screens refresh their top-level filter chips each time they show. */
        public boolean topLevelFiltersEnabled;
    }

    /** Whether every issue may be opened for reading, without an access check. */
    public static final class Reading {
        public boolean unrestrictedAccess;
    }

    public final Hotzone hotzone = new Hotzone();

    /** Hotzones (places that give their visitors free access) and their featured content. */
    public static final class Hotzone {
        public boolean enabled;
    }

    /** Reading without signing in, where a hotzone grants access. */
    public static final class ZeroTap {
        public boolean enabled = true;
    }

    /** A service's own arrangement of its catalog in categories and sections (the custom_catalog setting, on in this edition). */
    public static final class CustomCatalog {
        public boolean enabled;
    }

    public final Article article = new Article();

    /** Article text: sharing a selection can be turned off. */
    public static final class Article {
        public boolean shareDisabled;
    }

    public final CollectionsConfig collectionsConfig = new CollectionsConfig();

    /** A profile's collections are loaded with its feed unless turned off. */
    public static final class CollectionsConfig {
        public boolean disabled;
    }

    public static final class AppFlags {
        /** The app shows only what is stored on the device and asks no server. */
        public boolean forceOffline;
    }

    public final AppMode appMode = new AppMode();
    public final MyLibrary myLibrary = new MyLibrary();

    public static final class MyLibrary {
        /** Downloaded issues open offline; their licence is renewed once its date has passed. */
        public boolean supportOfflineReading = true;
        /** The library screen shows the web header above its lists (the web store edition's: kym_web_store). */
        public boolean webHeaderEnabled;
    }

    /** How the app tells about connection problems. */
    public static final class AppMode {
        /** Connection errors are not shown in a dialog. */
        public boolean hideConnectionErrors;
        /** A copyright line ends the article text that is shared. */
        public boolean rssCopyright = true;
        /** Shared articles list no image addresses. */
        public boolean hideImageUrls;
        /** Every article is open to read, whatever the account. */
        public boolean fullAccess;
        /** A signed-in account counts as online (downloaded issues read offline) without a hotzone or subscription. */
        public boolean offlineAccess;
    }

    public final SubscriptionConfig subscriptionConfig = new SubscriptionConfig();

    public static final class SubscriptionConfig {
        /** Every account reads without limit. */
        public boolean unlimitedAccess;
    }

    public final Books books = new Books();
    public final Feed feed = new Feed();

    /** The home feed: whether article previews are picked by size and aspect (PreviewSizer). */
    public static final class Feed {
        public boolean previewSizingEnabled = true;
    }

    /** Notification channels are named under this prefix (".issue", ".downloading", ".default"). */
    public String notificationChannelPrefix = "com.evsanor.pressreader.android.channel";
    public final Notifications notifications = new Notifications();

    /** The download notification: with suppressTapAction a tap on it opens nothing. */
    public static final class Notifications {
        public boolean suppressTapAction;
    }

    /** Books are listed in the catalog. */
    public static final class Books {
        public boolean enabled;
    }

    public final NewOrderConfig newOrderConfig = new NewOrderConfig();

    /** How a new order is placed: with useAlternativeFlow, through the sign-in screen. */
    public static final class NewOrderConfig {
        public boolean useAlternativeFlow;
    }

    public final Settings settings = new Settings();

    /** The account settings: creating an account among them. */
    public static final class Settings {
        public boolean enabled = true;
    }

    public final Billing billing = new Billing();
    public final Authorization authorization = new Authorization();

    /** In-app purchases through the store's billing. */
    public static final class Billing {
        public boolean enabled = true;
    }

    /** Signing in to pay: with skipRegistration, a service that is not registered pays without registering first. */
    public static final class Authorization {
        public boolean skipRegistration;
    }

    public final KymConfig kymConfig = new KymConfig();

    /** The web store build: purchases and links go through the partner's web pages. */
    public static final class KymConfig {
        public boolean enabled;
    }

    public final OnboardingExperiment onboardingExperiment = new OnboardingExperiment();

    /** Whether this install takes part in the onboarding experiment (stored for the settings to read). */
    public static final class OnboardingExperiment {
        public boolean enabled = true;
    }

    public final Splash splash = new Splash();

    /** The start's splash: with a notice (SplashController, the splash_has_notice setting) or without. */
    public static final class Splash {
        public boolean hasNotice;
    }

    public final Tts tts = new Tts();
    public final ShareSettings shareSettings = new ShareSettings();

    /** What a shared link carries besides its address. */
    public static final class ShareSettings {
        /** The title goes on the line before the address. */
        public boolean includeTitle = true;
    }

    /** Reading articles aloud. */
    public static final class Tts {
        public boolean enabled = true;
    }
}
