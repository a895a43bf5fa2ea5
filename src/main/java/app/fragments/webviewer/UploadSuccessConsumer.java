/*
 * Handles a finished image upload: closes its input stream, stores the returned id on the view's
 * paragraph, and hides the progress bar.
 */
package app.fragments.webviewer;

import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.stlouis.android.hc.R;

import java.io.InputStream;

import app.article.Article.ArticleParagraph;
import app.fragments.common.io.StreamUtils;
import io.reactivex.functions.Consumer;

/** An uploaded image: its paragraph takes the id the server gave it, and the progress bar goes. */
public final class UploadSuccessConsumer implements Consumer<String> {
    public final InputStream inputStream;
    /**
     * imageItem must carry an ArticleParagraph under the R.id.toolbar_fmt_header tag, or the cast
     * in accept throws.
     */
    public final View imageItem;
    public final ProgressBar progressBar;

    public UploadSuccessConsumer(InputStream inputStream, View imageItem, ProgressBar progressBar) {
        this.inputStream = inputStream;
        this.imageItem = imageItem;
        this.progressBar = progressBar;
    }

    @Override
    public void accept(String imageId) {
        // Closing comes first, so the stream is released even when that cast fails.
        StreamUtils.closeQuietly(inputStream);
        ((ArticleParagraph) imageItem.getTag(R.id.toolbar_fmt_header)).setImageId(imageId);
        progressBar.setVisibility(View.GONE);
    }
}
