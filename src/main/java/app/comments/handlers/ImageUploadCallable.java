/*
 * Uploads one local image as a multipart form to the comment-image endpoint. It returns the
 * server's JSON object, or null when the upload throws or the response is not HTTP 200. The call
 * does blocking network I/O, which Android rejects on the main thread, so it has to run on a
 * background thread. Upload progress goes to an UploadProgressListener bound to the comment view.
 */
package app.comments.handlers;

import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.features.NewsApi;
import app.account.rpc.ArticleComments;
import app.core.dialogs.urls.ContentStorage;
import app.util.io.FileUtils;
import app.torsatra.io.upload.MultipartUpload;

public final class ImageUploadCallable implements Callable {
    public final AddCommentView commentView;
    public final Uri imageUri;

    public ImageUploadCallable(AddCommentView addCommentView, Uri uri) {
        this.commentView = addCommentView;
        this.imageUri = uri;
    }

    @Override
    public final Object call() throws FileNotFoundException {
        AddCommentView addCommentView = this.commentView;
        Uri uri = this.imageUri;
        Service service = addCommentView.session.service;
        // The stream is opened outside the try, so a missing file throws FileNotFoundException out
        // of call instead of returning null.
        InputStream openInputStream = addCommentView.getContext().getContentResolver().openInputStream(uri);
        UploadProgressListener uploadProgressListener = new UploadProgressListener(addCommentView);
        SparseArray<String> sparseArray = ArticleComments.abuseReasons;
        MultipartUpload transaction = null;
        Object obj = null;
        try {
            // The URL comes from the service, its auth token and the endpoint path; an exception
            // while building it also ends in null.
            String buildUrl = ContentStorage.instance.buildUrl(service, NewsApi.getAuthToken(service), "Social/UploadCommentImage");
            transaction = new MultipartUpload(new URL(buildUrl), true, null);
            // The form field is fileToUpload. The file name is "photo", then the current
            // milliseconds, then ".jpg".
            transaction.writeFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", openInputStream, uploadProgressListener);
            HttpURLConnection send = transaction.finish();
            // Any status other than 200 leaves obj null, and the body is not read.
            if (send.getResponseCode() == 200) {
                obj = new JsonParser().parse(FileUtils.readStream(send.getInputStream()).toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Exceptions are only logged, so callers see a failed upload only as a null result.
            e.printStackTrace();
        } finally {
            // the connection is released on success and on failure alike
            if (transaction != null) {
                transaction.connection.disconnect();
            }
        }
        return obj;
    }
}
