/*
 * Rx function that ignores the incoming JSON and starts a log upload with LogUploader's static
 * access token, failing when that token is empty or expired.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

public final class LogUploadMapper<T, R> implements Function<JsonElement, Single<? extends String>> {
    public final File logFile;
    public final LogUploader uploader;

    @Override
    public Single<? extends String> apply(JsonElement jsonElement) throws Exception {
        // Validity is checked when apply runs, so the token must already be stored before this
        // step of the chain executes.
        if (uploader.isAccessTokenValid()) {
            return uploader.uploadLogs(LogUploader.accessToken, logFile);
        }
        throw new Exception("Cannot get access token to upload logs");
    }

    public LogUploadMapper(LogUploader logUploader, File file) {
        this.uploader = logUploader;
        this.logFile = file;
    }
}
