/*
 * Given the file identifier, apply wraps an ImageUploadCallable over the stored service, folder,
 * stream, identifier and progress listener in Single.fromCallable. Nothing is uploaded until the
 * returned Single is subscribed.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;

import app.torsatra.io.upload.MultipartUpload;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Uploads the image data under the file identifier the server handed out, giving the file id.
 */
public final class ImageUploadFunction implements Function<String, Single<String>> {
    public final Service service;
    public final String folder;
    /**
     * Each apply hands this same stream to its upload; the stream is kept exactly as passed to the
     * constructor.
     */
    public final InputStream data;
    public final MultipartUpload.ProgressListener listener;

    public ImageUploadFunction(Service service, String folder, InputStream data, MultipartUpload.ProgressListener listener) {
        this.service = service;
        this.folder = folder;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public final Single<String> apply(String fileIdentifier) {
        return Single.fromCallable(new ImageUploadCallable(service, folder, data, fileIdentifier, listener));
    }
}
