/*
 * Turns a collected log File into its upload. If the cached access token is still valid, it
 * uploads at once with that token. Otherwise it first posts the client credentials to the token
 * endpoint, passes the response through TokenSaver, and then uploads through the rpc package's
 * LogUploadMapper with the same LogUploader and file.
 */
package app.settings;

import java.io.File;
import java.io.IOException;

import app.account.rpc.JsonRequest;
import app.account.rpc.LogUploader;
import app.account.rpc.TokenSaver;

public final class LogUploadMapper<T, R> implements io.reactivex.functions.Function {

    public static final LogUploadMapper INSTANCE = new LogUploadMapper<>();

    @Override
    public Object apply(Object o) throws IOException {
        File attachment = (File) o;
        LogUploader logUploader = new LogUploader();
        if (logUploader.isAccessTokenValid()) {
            return logUploader.uploadLogs(LogUploader.accessToken, attachment);
        }
        // This is a form-encoded POST with autoRetry turned off; its body is the stored client
        // credentials.
        JsonRequest jsonRequest = new JsonRequest("https://login.microsoftonline.com:443/", null, LogUploader.tokenUrl);
        jsonRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        jsonRequest.body = LogUploader.clientCredentials;
        jsonRequest.autoRetry = false;
        jsonRequest.tokenAppended = true;
        io.reactivex.Single tokenRequest = jsonRequest.post().map(TokenSaver.instance);
        // The upload runs only after the token request succeeds, and an error in either step
        // reaches the subscriber's error handler.
        io.reactivex.Single upload = tokenRequest.flatMap(new app.account.rpc.LogUploadMapper<>(logUploader, attachment));
        return upload;
    }
}
