/*
 * A Glide fetcher for a model whose URL arrives asynchronously. loadData blocks on the model's
 * Single, then passes the URL to Glide's HttpUrlFetcher, which streams the response to the
 * callback. Cleanup and cancel go to that fetcher once it exists.
 */
package app.pdf.glide.rx;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * Waits for the model's URL source, then streams that URL.
 */
public final class RxUrlFetcher implements DataFetcher<InputStream> {
    public final RxUrlLoadModel model;
    private HttpUrlFetcher urlFetcher;

    public RxUrlFetcher(RxUrlLoadModel model) {
        this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        String url;
        try {
            // This blocks Glide's worker thread until the source emits; if the source errors, the
            // load fails and nothing is fetched.
            url = model.source.blockingGet();
        } catch (Exception e) {
            callback.onLoadFailed(e);
            return;
        }
        // The timeout is 10000 ms.
        urlFetcher = new HttpUrlFetcher(new GlideUrl(url), 10000);
        urlFetcher.loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        // The field stays null until a URL was obtained, so before that this does nothing.
        if (urlFetcher != null) {
            urlFetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        if (urlFetcher != null) {
            urlFetcher.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
