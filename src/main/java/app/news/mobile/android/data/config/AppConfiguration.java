package app.news.mobile.android.data.config;

import java.util.concurrent.TimeUnit;

/**
 * The app's configuration, one section a feature.
 */
public final class AppConfiguration {
    public final Catalog catalog = new Catalog();
    public final ZeroTap zeroTap = new ZeroTap();
    public final CustomCatalog customCatalog = new CustomCatalog();
    public final AppFlags appFlags = new AppFlags();
    /** Whether library syncs also fetch the issues' newsstand ads. */
    public boolean syncEnabled = true;

    public static final class Catalog {
        /** How long a service's catalog is kept before it is fetched again. */
        public long updateInterval = TimeUnit.DAYS.toMillis(1);
    }

    /** Reading without signing in, where a hotzone grants access. */
    public static final class ZeroTap {
        public boolean enabled;
    }

    /** A service's own arrangement of its catalog in categories and sections. */
    public static final class CustomCatalog {
        public boolean enabled;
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
    }

    /** How the app tells about connection problems. */
    public static final class AppMode {
        /** Connection errors are not shown in a dialog. */
        public boolean hideConnectionErrors;
    }

    public final NewOrderConfig newOrderConfig = new NewOrderConfig();

    /** How a new order is placed: with useAlternativeFlow, through the sign-in screen. */
    public static final class NewOrderConfig {
        public boolean useAlternativeFlow;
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
}
