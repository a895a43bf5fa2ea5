/*
 * Uploads an image in three chained steps on the io scheduler.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;
import java.util.List;

import app.torsatra.io.upload.MultipartUpload.ProgressListener;

public class ImageUploader {

    public static io.reactivex.Single<String> upload(Service service, String articleSuffix, String contentType, InputStream data,
                                        ProgressListener listener) {
        JsonRequest request = new JsonRequest(service, articleSuffix);
        List<String> names = RequestConstants.names;
        request.setBaseUrl(ImageUrlRepository.uploadUrl);
        // A null content type is sent as an empty contentType query value.
        request.uriBuilder.appendQueryParameter("contentType", contentType == null ? "" : contentType);
        // The first response goes through UploadResponseMapper, then to ImageUploadFunction with
        // the stream and progress listener, and then to ImageUrlRequestFunction, which yields the
        // final string.
        return request.execute()
                .map(UploadResponseMapper.INSTANCE)
                .flatMap(new ImageUploadFunction(service, articleSuffix, data, listener))
                .flatMap(new ImageUrlRequestFunction(service, articleSuffix))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
