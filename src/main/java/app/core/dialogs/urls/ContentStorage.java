package app.core.dialogs.urls;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

/**
 * A content store the app sends files to. Each is reached under the service's server (the
 * setting service_url), at its own path.
 */
public final class ContentStorage {
    /** Where the diagnostic logs are uploaded. */
    public static final ContentStorage LOGS_UPLOAD = new ContentStorage("logs");

    public final String path;

    public ContentStorage(String path) {
        this.path = path;
    }

    public String getUrl() {
        return ServiceLocator.getInstance().context.getString(R.string.service_url) + path;
    }
}
