/*
 * Loads the picture for one article as a blocking Callable, which RadioPresenter.publishAction
 * runs off the main thread. When the network is connected, it fetches the article's picture URL
 * with Glide at a computed scale. Otherwise it decodes a stored page slice chosen through the
 * presenter's PreviewSizer. The result is wrapped in Optional and handed to BitmapResultConsumer.
 */
package article.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Callable;

import app.core.dialogs.Optional;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page;
import app.di.ServiceLocator;
import app.feed.model2.Article;
import app.features.NewsApi;

import com.bumptech.glide.RequestBuilder;

public class ArticleBitmapLoader implements Callable<Optional> {
    public final Article item;
    public final RadioPresenter presenter;

    public ArticleBitmapLoader(RadioPresenter presenter, Article item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public Optional call() throws Exception {
        if (NewsApi.isNetworkConnected()) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(item.pictureUrl)) {
                RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(ServiceLocator.getInstance().context.getApplicationContext()).asBitmap();
                // The scale parameter is appended with & when the URL already has a query string,
                // otherwise with ?.
                StringBuilder url = new StringBuilder().append(item.pictureUrl)
                        .append(item.pictureUrl.contains("?") ? "&" : "?").append("scale=");
                // Default scale, used when the article has no picture rectangle.
                int scale = 150;
                Rect bounds = item.pictureRect;
                if (bounds != null) {
                    // Example: on a 1080x1920 display with 500x800 bounds, width gives 1030/500 =
                    // 2.06 and height gives 960/800 = 1.2, so scale is 120. Bounds of 200x200 give
                    // 480, which is capped to 400.
                    Point displaySize = NewsApi.getDisplaySize(ServiceLocator.getInstance().context.getApplicationContext());
                    // Fit the article into the screen width and half the screen height, at most 400
                    scale = Math.min(400, (int) (Math.min((float) (displaySize.x - 50) / bounds.width(),
                            displaySize.y / 2.0F / bounds.height()) * 100.0F));
                }
                // Integer.MIN_VALUE for both sizes is Glide's original-size value. get() blocks
                // until the download finishes and throws if it fails; the thrown error reaches the
                // caller's error consumer.
                bitmap = (Bitmap) ((com.bumptech.glide.request.FutureTarget) request.load(url.append(scale).toString())
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)).get();
            }
            // The bitmap is still null when the picture URL is empty, and BitmapResultConsumer
            // skips a null value.
            return Optional.of(bitmap);
        } else {
            Page bestPreview = presenter.dataSource.selectBestPreview(item.sourceArticle);
            if (bestPreview != null) {
                int requestedWidth = presenter.dataSource.width;
                ArticleBlock size = bestPreview.rect;
                if (size != null) {
                    // The width is turned from pixels into density units when there is no
                    // rectangle, or when the rectangle is at least as wide as tall and at least
                    // 150 wide. For example, 1080 at density 3 becomes 360.
                    if (size.width >= size.height && size.width >= 150) {
                        requestedWidth = (int) (requestedWidth / NewsApi.density);
                    }
                } else {
                    requestedWidth = (int) (requestedWidth / NewsApi.density);
                }
                File slice = NewsApi.getArticleSliceFile(null, bestPreview, requestedWidth, 1);
                return Optional.of(BitmapFactory.decodeFile(slice.getAbsolutePath()));
            } else {
                // With no preview page, the result is empty, so no bitmap is published.
                return Optional.EMPTY;
            }
        }
    }
}
