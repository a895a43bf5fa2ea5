/*
 * Callable that uploads one image through MultipartUpload to the image server and returns the
 * fileId the server assigns. call builds the URL from ImageUrlRepository.imageServerUrl and the
 * image id, and sends a file identifier and the Service's auth token as headers. It streams the
 * image with the progress listener passed through, then reads the JSON reply. Any reply other than
 * 200 logs the error body and fails with an IOException, and the connection is disconnected on
 * both the success and the failure path.
 */
package app.account.rpc;

import app.io.IoUtils;
import app.torsatra.io.upload.MultipartUpload;
import app.logging.AppLog;
import app.features.NewsApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ImageUploadCallable implements Callable<String> {
    public final String fileIdentifier;
    public final String imageId;
    public final InputStream imageStream;
    public final MultipartUpload.ProgressListener uploadListener;
    public final Service service;

    public ImageUploadCallable(Service service, String imageId, InputStream inputStream, String fileIdentifier, MultipartUpload.ProgressListener listener) {
        this.service = service;
        this.imageId = imageId;
        this.imageStream = inputStream;
        this.fileIdentifier = fileIdentifier;
        this.uploadListener = listener;
    }

    @Override
    public final String call() throws AuthService.TokenRetrievalException, IOException {
        MultipartUpload upload = null;
        JsonObject asJsonObject;
        try {
            List<String> list = ImageUrlRepository.cdnUrls;
            // The id is appended directly, so imageServerUrl must already end with whatever
            // separator the path needs.
            String str = ImageUrlRepository.imageServerUrl + this.imageId;
            URL url = new URL(str);
            Map<String, String> hashMap = new HashMap<>(2);
            hashMap.put("X-File-Identifier", this.fileIdentifier);
            hashMap.put("ND-Access-Token", NewsApi.getAuthToken(this.service));
            upload = new MultipartUpload(url, true, hashMap);
            // The upload name joins the id, the current milliseconds and .jpg with no separator,
            // e.g. id "a1" at 1700 ms gives "a11700.jpg".
            upload.writeFilePart("fileToUpload", this.imageId + System.currentTimeMillis() + ".jpg", this.imageStream, this.uploadListener);
            HttpURLConnection c = upload.finish();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the error branch.
            if (c.getResponseCode() != 200) {
                // log the server's error body, then fail
                BufferedReader reader = new BufferedReader(new InputStreamReader(c.getErrorStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                AppLog.debug("ImageServerUploadService", builder.toString(), new Object[0]);
                throw new IOException();
            }
            // The body is read in full and must be a JSON object, otherwise the parse throws into
            // the catch below.
            asJsonObject = new JsonParser().parse(IoUtils.readFully(c.getInputStream()).toString()).getAsJsonObject();
        } catch (Throwable th) {
            if (null != upload) {
                upload.connection.disconnect();
            }
            throw th;
        }
        upload.connection.disconnect();
        // A reply without fileId makes get return null, and this line then throws
        // NullPointerException.
        return asJsonObject.get("fileId").getAsString();
    }
}
