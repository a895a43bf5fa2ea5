/*
 * An androidx.lifecycle Observer that feeds playback values into a BrowseViewModel. Kind 0 takes a
 * duration in milliseconds, stores it in whole seconds in pageIndex and publishes it on
 * retryCount. Kind 1 takes a progress value and publishes it on errorCode. It then publishes the
 * remaining time on progress and may either record sourceUrl as opened or pause playback. Kind 1
 * reads the pageIndex that kind 0 writes; while pageIndex is 0, the remaining time is published as
 * 0.
 */
package unnamed;

import android.support.v4.media.session.MediaControllerCompat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.browse.viewmodel.BrowseViewModel;
import article.feed.RadioPresenter;

public final class PlaybackProgressObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object owner;

    public PlaybackProgressObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Integer num = (Integer) obj;
                BrowseViewModel browseViewModel = (BrowseViewModel) this.owner;
                Intrinsics.checkNotNullExpressionValue(num, "progress");
                int intValue = num.intValue();
                browseViewModel.errorCode.setValue(Integer.valueOf(intValue));
                int duration = browseViewModel.pageIndex;
                int openedCount = 0;
                // Remaining time is pageIndex minus progress. With pageIndex 183 and progress 60,
                // this publishes 123.
                if (duration != 0) {
                    browseViewModel.progress.setValue(Integer.valueOf(duration - intValue));
                } else {
                    browseViewModel.progress.setValue(Integer.valueOf(0));
                }
                RadioPresenter radioPresenter = browseViewModel.presenter;
                // This step runs only when there is a presenter, nothing is loading, and the
                // presenter allows opening sourceUrl at this progress.
                if (!(radioPresenter == null || browseViewModel.isLoading || !radioPresenter.canOpenArticle(intValue, browseViewModel.sourceUrl))) {
                    List<String> openedArticles = radioPresenter.getOpenedArticles();
                    if (openedArticles != null) {
                        openedCount = openedArticles.size();
                    }
                    // Once the opened list has reached the total count, playback pauses and filter
                    // is reset to currentFilter; otherwise sourceUrl is added to the list. A null
                    // list counts as 0 opened entries and is not appended to.
                    if (openedCount >= radioPresenter.getTotalCount()) {
                        MediaControllerCompat.TransportControls controls = browseViewModel.getController();
                        if (controls != null) {
                            controls.pause();
                        }
                        browseViewModel.filter.setValue(browseViewModel.currentFilter);
                    } else {
                        List<String> openedArticles2 = radioPresenter.getOpenedArticles();
                        if (openedArticles2 != null) {
                            openedArticles2.add(browseViewModel.sourceUrl);
                        }
                    }
                }
            } else {
                throw null;
            }
        } else {
            Integer duration = (Integer) obj;
            BrowseViewModel browseViewModel2 = (BrowseViewModel) this.owner;
            Intrinsics.checkNotNullExpressionValue(duration, "duration");
            // milliseconds to seconds
            browseViewModel2.pageIndex = duration.intValue() / 1000;
            // Integer division truncates, so 183500 gives pageIndex 183, and that same value is
            // published here.
            browseViewModel2.retryCount.setValue(Integer.valueOf(browseViewModel2.pageIndex));
        }
    }
}
