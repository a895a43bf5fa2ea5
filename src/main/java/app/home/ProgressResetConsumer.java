/*
 * Resets a newspaper download progress view on every Boolean emission. The value is ignored, so
 * true and false both reset it.
 */
package app.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.functions.Consumer;

public final class ProgressResetConsumer implements Consumer<Boolean> {
    public final NewspaperDownloadProgress progress;

    public ProgressResetConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        this.progress.reset();
    }
}
