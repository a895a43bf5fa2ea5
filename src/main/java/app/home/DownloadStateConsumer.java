/*
 * Pushes each emitted download state into a newspaper download progress view, so the view tracks a
 * reactive stream of states.
 */
package app.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.functions.Consumer;

public final class DownloadStateConsumer implements Consumer<NewspaperDownloadProgress.State> {
    public final NewspaperDownloadProgress progress;

    public DownloadStateConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(NewspaperDownloadProgress.State state) {
        // Every state is passed with a fixed second argument of -1.
        this.progress.setState(state, -1);
    }
}
