/*
 * createPayload fills an event record with the item's cid and date key, the current time and a
 * SHA-256 digest of the current service's user id. send serializes the record with Moshi and posts
 * it to the tracking url of the repository's last loaded configuration. createPayload sets no
 * page. The user stays null when there is no current service or no SHA-256 provider.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym;

import com.evsanor.pressreader.android.core.Service;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.kym.config.HexByteFormatter;
import app.kym.config.KymAnalyticsConfig;
import app.kym.config.KymAnalyticsConfigRepository;
import app.library.sync.MyLibraryItem;
import kotlin.collections.ArraysKt;

/**
 * Posts issue download and read events as JSON to the tracking url of the current config; the
 * user is sent only as a SHA-256 hash of the service user id.
 */
public final class KymAnalyticsDataService {

    /**
     * The field names become the JSON keys that Moshi writes in send.
     */
    public static final class Payload {
        public String event;
        public String user;
        public String cid;
        public String issueDate;
        public String page;
        public long time;
    }

    public final KymAnalyticsConfigRepository config;

    public KymAnalyticsDataService(KymAnalyticsConfigRepository config) {
        this.config = config;
    }

    public Payload createPayload(String event, MyLibraryItem item) {
        Payload payload = new Payload();
        payload.event = event;
        payload.cid = item.getCid();
        payload.issueDate = item.getDateKey();
        payload.time = System.currentTimeMillis();
        Service service = config.service.serviceManager.getCurrentService();
        if (service != null) {
            try {
                // The decimal user id is hashed as UTF-8 text; for example, userId 42 hashes the
                // two bytes of "42".
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(String.valueOf(service.userId).getBytes(StandardCharsets.UTF_8));
                // Joins the digest bytes with no separator, prefix or suffix and no limit,
                // formatting each byte with HexByteFormatter.
                payload.user = ArraysKt.joinToString(digest, "", "", "", -1, "", HexByteFormatter.INSTANCE);
            } catch (NoSuchAlgorithmException e) {
                payload.user = null;
            }
        }
        return payload;
    }

    /** Sends nothing while no config with a tracking url has been loaded. */
    public void send(Payload payload) throws IOException {
        KymAnalyticsConfig current = config.lastConfiguration;
        if (current == null || current.trackingUrl.isEmpty()) {
            return;
        }
        // A new Moshi instance is built on each send, and the body is the UTF-8 JSON of the
        // payload.
        byte[] body = new Moshi.Builder().build().adapter(Payload.class).toJson(payload).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(current.trackingUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before the status is read, so the whole body has been written.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Any status outside 2xx fails the call: 204 passes, while 301 or 500 throw an
            // IOException carrying the code.
            if (code < 200 || code >= 300) {
                throw new IOException("Tracking request failed: " + code);
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
