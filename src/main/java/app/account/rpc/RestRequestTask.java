/*
 * Runs one blocking HTTP call for a JsonRequest and returns the parsed JSON, or throws the error
 * recorded on that request. The method, body, content type, path and flags come from the request.
 * The outcome goes back through the request's error field, which is reset at the start of each
 * call and checked at the end. A missing network, a failed connection, a non-2xx code or a failed
 * content-proxy status each become that error. The return value is never null: when nothing was
 * parsed, JsonNull is returned. Two calls running at once on the same request would share that
 * error field.
 */
package app.account.rpc;

import android.net.TrafficStats;
import android.text.TextUtils;

import app.logging.AppLog;
import app.di.ServiceLocator;
import app.features.NewsApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class RestRequestTask implements Callable {

    public final JsonRequest request;

    public RestRequestTask(JsonRequest request) {
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        JsonElement result = null;
        JsonRequest task = request;
        // a retry runs this again: an earlier try's error is not this try's
        task.error = null;
        // Tags this thread's socket traffic for network statistics. The tag stays set on the
        // thread after the call.
        TrafficStats.setThreadStatsTag(2);
        if (!NewsApi.isNetworkConnected()) {
            // With no network, no connection is opened, and this error is thrown at the end.
            task.error = new IOException("No network connection");
        } else {
            String url = task.buildUrl();
            // An empty or null URL skips the request without setting an error, so the call returns
            // JsonNull.
            if (!TextUtils.isEmpty(url)) {
                HttpURLConnection connection = null;

                try {
                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    // Connecting may take up to 5 seconds and reading up to 60. A timeout throws
                    // into the catch and becomes the error.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(60000);

                    // Headers, method and body are applied on every try, a retry's as the first's.
                    {
                        connection.setRequestProperty("User-Agent", ServiceLocator.getInstance().getDeviceInfo().getUserAgent());
                        // The language header follows the device locale at the moment of each
                        // call.
                        connection.setRequestProperty("Accept-Language", JsonRequest.languageTag(Locale.getDefault()));
                        connection.setRequestMethod(task.method);

                        if (task.autoRetry) {
                            // The request is signed only when autoRetry is set.
                            task.signRequest(connection);
                        }

                        if (!TextUtils.isEmpty(task.body)) {
                            connection.setRequestProperty("Content-Type", task.contentType);
                            // The JVM's connection, unlike Android's, takes a body only when asked.
                            connection.setDoOutput(true);
                            OutputStream os = connection.getOutputStream();
                            OutputStreamWriter writer = new OutputStreamWriter(os, kotlin.text.Charsets.UTF_8);
                            writer.write(task.body);
                            writer.close();
                            os.close();
                        }
                    }

                    String logHead = task.path + " [RQ]:\n ";
                    AppLog.debug("REST API", logHead + task.method + " " + u + "\n" + task.body, new Object[0]);

                    // The failed flag is set before the response is read and is not cleared
                    // anywhere in this method.
                    task.failed = true;

                    long t = System.currentTimeMillis();
                    int responseCode = connection.getResponseCode();
                    if (responseCode < 200 || responseCode >= 300) {
                        // A 404 on a noCache request is logged at debug level and sets no error,
                        // so the caller gets JsonNull instead of an exception.
                        if (responseCode == 404 && task.noCache) {
                            String body = JsonRequest.readErrorBody(connection);
                            AppLog.debug("REST API", task.path + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - t) + "ms\n Content: " + body);
                        } else {
                            String body = JsonRequest.readErrorBody(connection);
                            AppLog.error("REST API", task.path + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - t) + "ms\n Content: " + body);
                            // Any other non-2xx code throws a JsonException whose message is the
                            // error body.
                            task.error = new JsonException(body);
                        }
                    } else if (responseCode == 200) {
                        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                            JsonParser parser = new JsonParser();
                            // Unparseable JSON throws here and is turned into the error by the
                            // catch.
                            result = parser.parse(reader);
                            AppLog.debug("REST API", task.path + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - t) + "ms\n" + result.toString());
                            // content proxy responses wrap the payload in Status/Data
                            if (url.contains("useContentProxy") && result.isJsonObject()) {
                                JsonObject data = result.getAsJsonObject();
                                // A missing Status field makes this line throw, and the catch
                                // records that as the error.
                                String status = data.get("Status").getAsString();
                                // The result becomes the Data value even on failure, but a
                                // recorded error is thrown before the result is returned.
                                result = data.get("Data");
                                if (!"success".equalsIgnoreCase(status)) {
                                    data = result.getAsJsonObject();
                                    if (data.get("StatusText") != null) {
                                        // Three subscription-related values all map to
                                        // IssueBuyingRequiredException. Any other text becomes a
                                        // RuntimeException carrying that text.
                                        switch (data.get("StatusText").getAsString()) {
                                            case "SubscriptionRequired":
                                            case "IssueBuyingRequired":
                                            case "SubscriptionNotValid":
                                                task.error = new IssueBuyingRequiredException();
                                                break;
                                            default:
                                                task.error = new RuntimeException(data.get("StatusText").getAsString());
                                                break;
                                        }
                                    } else {
                                        // With no StatusText, the whole Data JSON becomes the
                                        // exception message.
                                        task.error = new RuntimeException(result.toString());
                                    }
                                }
                            }

                        }
                    } else {
                        AppLog.debug("REST API", task.path + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - t) + "ms");
                    }
                } catch (Exception e) {
                    AppLog.error("REST API", e);
                    task.error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }

        // The task's error field (cleared at the start of this try) is what gets thrown.
        if (task.error != null) {
            throw task.error;
        }
        // This covers the empty URL, the 404 noCache case, non-200 2xx codes and a missing Data
        // field.
        if (result == null) {
            result = JsonNull.INSTANCE;
        }
        return result;
    }
}
