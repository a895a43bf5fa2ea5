/*
 * Uploads a log file as multipart data to the LOGS_UPLOAD storage and returns the Location header
 * of the reply. The access token and its expiry live in static fields shared by every caller.
 * isAccessTokenValid is the check LogUploadMapper makes before it calls uploadLogs.
 */
package app.account.rpc;

import app.torsatra.io.upload.MultipartUpload;
import app.core.dialogs.urls.ContentStorage;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class LogUploader {
    /**
     * Expiry in epoch seconds; 0 counts as expired.
     */
    public static long accessTokenExpiry = 0;
    public static String accessToken = "";
    public static final LogUploader instance = null;
    public final static String tokenUrl = "<TENANT_ID>/oauth2/token";
    public final static String clientCredentials =
            "client_id=<CLIENT_ID>&client_secret=<CLIENT_SECRET>&grant_type=client_credentials";

    public final boolean isAccessTokenValid() {
        // Valid only while the token is non-empty and the expiry is strictly later than the
        // current second: expiry 1000 is valid at 999 s and invalid from 1000 s on.
        return accessToken.length() > 0 && accessTokenExpiry > System.currentTimeMillis() / 1000;
    }

    public final Single<String> uploadLogs(String token, File file) throws IOException {
        MultipartUpload upload = null;
        String headerField;
        try {
            ContentStorage contentStorage = ContentStorage.LOGS_UPLOAD;
            String format = String.format("%s/v1/upload", contentStorage.getUrl());
            URL url = new URL(format);
            Map<String, String> hashMap = new HashMap<>();
            // The token is sent as the whole Authorization value, so any scheme prefix must
            // already be part of it.
            hashMap.put("Authorization", token);
            upload = new MultipartUpload(url, true, hashMap);
            upload.writeFile(file != null ? file.getName() : null, file.getName(), new FileInputStream(file), null, false);
            HttpURLConnection c = upload.finish();
            headerField = c.getHeaderField("location");
        } catch (Throwable th) {
            // any failure during the upload is reported as an upload error
            if (null != upload) {
                upload.connection.disconnect();
            }
            // Every failure, including a missing file, becomes this same IOException, and the
            // original cause is not kept.
            throw new IOException("Error uploading file");
        }
        upload.connection.disconnect();
        // A reply without a Location header counts as a failed upload.
        if (headerField == null || headerField.length() == 0) {
            throw new IOException("Error uploading file");
        }
        // The upload has already run, synchronously, by the time this Single is created;
        // subscribing only emits the stored location.
        Single<String> singleOf = new SingleJust<>(headerField);
        return singleOf;
    }
}
