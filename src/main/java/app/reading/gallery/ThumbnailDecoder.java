/*
 * RxJava Single source that produces one thumbnail bitmap for an ArticleImages request. It first
 * caps the request's load size to the real screen size. It then gets the image file from
 * ArticleImages, decodes it, and scales and center-crops it to the request's target size. A
 * missing, empty or undecodable file ends in an error, and an undecodable file is also deleted.
 * Once the subscriber disposes, nothing is emitted.
 */
package app.reading.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ThumbnailUtils;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import java.io.File;

import app.issue.parse.Page;
import app.features.NewsApi;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ThumbnailDecoder implements SingleOnSubscribe<Bitmap> {
    public final ArticleImages images;
    public final ArticleImages.ImageRequest target;
    public final pdf.scope.ArticleScope provider;
    public ThumbnailDecoder(ArticleImages images, ArticleImages.ImageRequest target, pdf.scope.ArticleScope provider) {
        this.images = images;
        this.target = target;
        this.provider = provider;
    }

    @Override
    public void subscribe(SingleEmitter<Bitmap> source) throws Exception {
        ArticleImages.ImageRequest request = this.target;
        Page page = request.image;
        ArticleImages articleImages = this.images;
        Point realScreenSize = NewsApi.getRealScreenSize(articleImages.getContext());
        int loadWidth = request.loadWidth;
        int screenWidth = realScreenSize.x;
        // The request is changed in place, so getImageFile below sees the capped sizes. For
        // example, a load width of 1440 on a 1080-wide screen becomes 1080.
        if (loadWidth > screenWidth) {
            request.loadWidth = screenWidth;
        }
        int loadHeight = request.loadHeight;
        int screenHeight = realScreenSize.y;
        // Height is capped only when it exceeds twice the screen height, and then it is set to one
        // screen height. On a 1920-high screen, 3000 stays and 4000 becomes 1920.
        if (loadHeight > screenHeight * 2) {
            request.loadHeight = screenHeight;
        }

        File file = articleImages.getImageFile(request, page, this.provider);
        SingleEmitter<Bitmap> emitter = source;
        if (!emitter.isDisposed()) {
            if (file == null || !file.exists() || file.length() <= 0) {
                emitter.onError(new RuntimeException("Failed to load image"));
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (emitter.isDisposed()) {

            } else {
                if (bitmap == null) {
                    // A file that exists but does not decode is deleted before the error is
                    // emitted.
                    file.delete();
                }
                if (bitmap != null) {
                    ArticleImages.ImageRequest sizeRequest = this.target;
                    int targetWidth = sizeRequest.targetWidth;
                    int targetHeight = sizeRequest.targetHeight;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Scale to cover the target size, then crop to it
                    Matrix matrix = new Matrix();
                    // Taking the larger ratio makes the scaled image cover the target. For a
                    // 200x100 target and an 800x200 bitmap the ratios are 0.25 and 0.5, so the
                    // bitmap scales to 400x100 and extractThumbnail crops the middle 200x100.
                    float max = Math.max(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
                    matrix.postScale(max, max);
                    emitter.onSuccess(ThumbnailUtils.extractThumbnail(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false), targetWidth, targetHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                } else {
                    emitter.onError(new RuntimeException("Failed to load image"));
                }
            }
        }
    }
}
