/*
 * Tracks the download state of one newspaper or document in the library and publishes it through a
 * BehaviorSubject seeded with the state read at construction. Two CacheUpdateTask streams, each
 * filtered by SameIssuePredicate to this tracker's issue, push the event item's state through
 * StateUpdateConsumer. A library refresh event re-reads the state from the catalog through
 * currentState. Every subscription goes into the caller's CompositeDisposable, so disposing it
 * ends all updates. stateFor maps a library item to a status and records progress in
 * downloadPercent when the item is downloading.
 */
package app.issue.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import app.di.ServiceLocator;
import app.events.EventBus;
import app.core.dialogs.Newspaper;
import app.news.reader.main.model.cache.CacheUpdateTask;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.library.reader.document.DocumentModel;
import app.catalog.sync.Publication;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

public final class DownloadStateTracker {
    /**
     * Written only by stateFor, for a downloading item; otherwise it keeps the last value.
     */
    public int downloadPercent;
    public final Newspaper newspaper;
    public final io.reactivex.disposables.CompositeDisposable subscription;
    /**
     * Click handler supplied by the creator, typed to take an activity and a state.
     */
    public final kotlin.jvm.functions.Function2<Activity, DownloadState, kotlin.Unit> onClick;
    public final io.reactivex.subjects.BehaviorSubject<DownloadState> state;

    /**
     * Pair of library item and status. equals and hashCode compare both fields null-safely, so two
     * states built separately from the same values are equal.
     */
    public static final class DownloadState {
        public final MyLibraryItem item;
        public final NewspaperDownloadProgress.Status status;

        public DownloadState(MyLibraryItem item, NewspaperDownloadProgress.Status status) {
            this.item = item;
            this.status = status;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof DownloadState) {
                    DownloadState downloadState = (DownloadState) obj;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.item, downloadState.item) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, downloadState.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            MyLibraryItem item = this.item;
            // Example: a null item and a null status give 0 * 31 + 0 = 0.
            int hashCode = (item != null ? item.hashCode() : 0) * 31;
            NewspaperDownloadProgress.Status status = this.status;
            return hashCode + (status != null ? status.hashCode() : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder("State(item=").append(this.item).append(", status=").append(this.status).append(")").toString();
        }
    }

    public DownloadStateTracker(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, Function2<? super Activity, ? super DownloadState, Unit> onClick) {
        this.newspaper = newspaper;
        this.subscription = subscription;
        this.onClick = (Function2<Activity, DownloadState, Unit>) onClick;
        // createDefault makes a new subscriber receive the current state at once. currentState
        // reads this.newspaper, which is why newspaper is assigned before this line.
        io.reactivex.subjects.BehaviorSubject subject = io.reactivex.subjects.BehaviorSubject.createDefault(currentState());
        this.state = subject;
        io.reactivex.Flowable events = EventBus.listen(CacheUpdateTask.class);
        // The kind 0 and kind 1 pairs run the same test and the same update, so a matching
        // CacheUpdateTask event produces two onNext calls carrying equal states.
        SameIssuePredicate predicate = new SameIssuePredicate<>(0, this);
        subscription.add(events.filter(predicate).subscribe(new StateUpdateConsumer<>(0, this)));
        io.reactivex.Flowable events2 = EventBus.listen(CacheUpdateTask.class);
        SameIssuePredicate predicate2 = new SameIssuePredicate<>(1, this);
        subscription.add(events2.filter(predicate2).subscribe(new StateUpdateConsumer<>(1, this)));
        subscription.add(EventBus.listen(MyLibraryCatalog.LibraryRefreshEvent.class).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                DownloadStateTracker downloadStateTracker = DownloadStateTracker.this;
                // The refresh event's contents are ignored; the state is looked up again from the
                // library catalog.
                downloadStateTracker.state.onNext(downloadStateTracker.currentState());
            }
        }));
    }

    public final DownloadState stateFor(MyLibraryItem myLibraryItem) {
        DownloadState result;
        // The order of checks decides the status. No library entry gives Stopped. Preview-only is
        // checked before locked and gives Ready. Locked gives Stopped. Downloading gives
        // Downloading. Any other item falls to the flag test below.
        if (myLibraryItem == null) {
            result = new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Stopped);
        } else if (myLibraryItem.isPreviewOnly()) {
            result = new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Ready);
        } else if (myLibraryItem.isLocked) {
            result = new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Stopped);
        } else if (myLibraryItem.isDownloading()) {
            // Side effect: the percentage is stored on the tracker, not in the returned state.
            this.downloadPercent = myLibraryItem.getDownloadPercent();
            result = new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Downloading);
        } else {
            // Not downloaded and not a subscribed issue means Stopped; otherwise Cloud.
            result = !myLibraryItem.isDownloadFlagSet() && !myLibraryItem.isSubscribedIssue()
                    ? new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Stopped)
                    : new DownloadState(myLibraryItem, NewspaperDownloadProgress.Status.Cloud);
        }
        return result;
    }

    public final DownloadState currentState() {
        Newspaper newspaper = this.newspaper;
        DownloadState result;
        // Lookup key depends on the newspaper's kind. A DocumentModel uses its issue id as the
        // cid. A Publication of type Document uses a prefixed cid. Anything else uses cid plus
        // issue date.
        if (newspaper instanceof DocumentModel) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            result = stateFor(serviceLocator.getLibrary().findByCid(((DocumentModel) this.newspaper).getIssueId()));
        } else {
            if (newspaper instanceof Publication) {
                Publication.PublicationType type = ((Publication) newspaper).type;
                Publication.PublicationType documentType = Publication.PublicationType.Document;
                if (type == documentType) {
                    ServiceLocator serviceLocator = ServiceLocator.getInstance();
                    MyLibraryCatalog myLibraryCatalog = serviceLocator.getLibrary();
                    Publication publication = (Publication) this.newspaper;
                    // Example: a publication with cid 123 is looked up as doc_id_123.
                    return stateFor(myLibraryCatalog.findByCid(publication.type == documentType ? new StringBuilder("doc_id_").append(publication.cid).toString() : null));
                }
            }
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            // Issues are matched by both cid and issue date.
            result = stateFor(serviceLocator.getLibrary().findByCidAndDate(this.newspaper.getCid(), this.newspaper.getIssueDate()));
        }
        return result;
    }
}
