package app.account.rpc;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.google.gson.JsonElement;

import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

import app.features.NewsApi;
import app.io.IoUtils;

/**
 * One request to the service's JSON API: path and query under the service's server URL (or a
 * given base URL), method and body. RestRequestTask sends it when the Single returned by
 * get/post/put/delete/execute is subscribed.
 */
public class JsonRequest {
    public final Service service;
    public String baseUrl;
    public String path;
    /** Collects the query parameters. */
    public final Uri.Builder uriBuilder = new Uri.Builder();
    public String method = "GET";
    public String body;
    public String contentType = "application/json; charset=UTF-8";
    /** Token to send instead of the service's own credentials. */
    public String accessToken;
    /** Whether the request is signed with an access token (see signRequest). */
    public boolean autoRetry = true;
    /** The URL or body already carries its credentials, so nothing is added. */
    public boolean tokenAppended;
    /** A 404 answer means "nothing there" rather than an error. */
    public boolean noCache;
    public boolean failed;
    public Exception error;

    public JsonRequest(Service service, String path) {
        this(null, service, path);
    }

    public JsonRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Adds a parameter to the request's query. */
    public void addParam(String name, String value) {
        uriBuilder.appendQueryParameter(name, value);
    }

    public void setBody(JsonElement body) {
        this.body = body.toString();
        this.contentType = "application/json; charset=UTF-8";
    }

    public void setPostData(JsonElement body) {
        setBody(body);
        method = "POST";
    }

    /**
     * The path (or the path itself when absolute) under the base URL, which defaults to the
     * service's server URL, with the query parameters added.
     */
    public String buildUrl() {
        Uri.Builder builder;
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            builder = Uri.parse(path).buildUpon();
        } else {
            String base = baseUrl != null ? baseUrl : HttpRequestHelper.resolveServerUrl(service);
            if (base == null) {
                return null;
            }
            builder = Uri.parse(base).buildUpon();
            if (path != null) {
                builder.appendEncodedPath(path);
            }
        }
        String query = uriBuilder.build().getEncodedQuery();
        if (query != null) {
            builder.encodedQuery(query);
        }
        return builder.build().toString();
    }

    public String getUrl() {
        return buildUrl();
    }

    /** Sends the access token if one is set, else the service's own token. */
    public void signRequest(HttpURLConnection connection) throws AuthService.TokenRetrievalException {
        if (tokenAppended) {
            return;
        }
        String token = accessToken != null ? accessToken : service != null ? NewsApi.getAuthToken(service) : null;
        if (token != null) {
            connection.setRequestProperty("ND-Access-Token", token);
        }
    }

    @SuppressWarnings("unchecked")
    public Single<JsonElement> execute() {
        return Single.fromCallable(new RestRequestTask(this));
    }

    public Single<JsonElement> get() {
        method = "GET";
        return execute();
    }

    public Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    public Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    /** The locale as a language tag for Accept-Language, e.g. "en-US". */
    public static String languageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    /** The text of an error answer, or "" when it has none. */
    public static String readErrorBody(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        try {
            return IoUtils.readToBuilder(stream).toString();
        } catch (IOException e) {
            return "";
        }
    }
}
