package app.core.dialogs.urls;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

/**
 * A content store the app sends files to. Each is reached under the service's server (the
 * setting service_url), at its own path.
 */
public final class ContentStorage {
    /** Where the diagnostic logs are uploaded. */
    public static final ContentStorage LOGS_UPLOAD = new ContentStorage("logs");
    /** The service's own pages, opened in the app's web dialogs. */
    public static final ContentStorage instance = new ContentStorage("");

    public final String path;

    /** The access token of the store's content (the account's books), once the service gave one. */
    public String token;

    public ContentStorage(String path) {
        this.path = path;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return ServiceLocator.getInstance().context.getString(R.string.service_url) + path;
    }

    /** The page at path on the service's server, with the access token that signs the user in. */
    public String buildUrl(Service service, String accessToken, String path) {
        JsonRequest request = new JsonRequest(service, this.path + path);
        request.uriBuilder.appendQueryParameter("accessToken", accessToken);
        return request.buildUrl();
    }
}
