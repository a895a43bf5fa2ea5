/*
 * Cover for a Document, which is first converted to a Publication for RoundedCover. The thumbnail
 * URL is built from the document's image id, with the cid and an optional width as its query. The
 * bitmap is scaled to the thumbnail height, with a minimum width. createActionButton returns a
 * DownloadStateTracker whose click action stops a download, starts one or opens the document,
 * according to the status. openIssue records a tap with the position and title in analytics, then
 * opens the stored document.
 */
package app.issue.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.torsatra.BaseReaderActivity;
import app.di.ServiceLocator;
import publications.covers.RoundedCover;
import app.analytics.tracking.CompositeTracker;
import app.article.share.LibraryHelper;
import app.pdf.Dimens;
import app.pdf.glide.GlideThumbnailUrl;
import app.library.sync.MyLibraryItem;
import app.catalog.sync.Publication;

import com.evsanor.pressreader.android.publications.model.Document;

public final class ThumbnailFromDocument extends RoundedCover {
    /**
     * Source for the title, thumbnail and other fields used when opening and when building the
     * URL.
     */
    public final Document document;
    public final int position;
    /**
     * Target height that transformBitmap scales every cover to.
     */
    public final int thumbHeight;
    public final CompositeTracker analyticsTracker;

    public ThumbnailFromDocument(io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int thumbHeight, Document document, int position) {
        super(Publication.fromDocument(document), subscription, baseUrl, thumbWidth, thumbHeight, false, false, false, null, 256);
        this.document = document;
        this.position = position;
        this.thumbHeight = thumbHeight;
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        // The analytics tracker is taken from the service locator once, at construction.
        CompositeTracker compositeTracker = serviceLocator.analyticsTracker;
        this.analyticsTracker = compositeTracker;
    }

    @Override
    public DownloadStateTracker createActionButton() {
        final class StateClickAction extends Lambda<Unit> implements Function2<Activity, DownloadStateTracker.DownloadState, Unit> {
            @Override
            public Unit invoke(Activity activity, DownloadStateTracker.DownloadState downloadState) {
                // The status ordinal selects the action. Ordinal 2 stops the item's download,
                // ordinal 3 starts it with false, and any other ordinal opens the document.
                int ordinal = downloadState.status.ordinal();
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // Builds a new Document whose id is parsed from the cover's cid, so a
                        // non-numeric cid throws NumberFormatException; the remaining fields are
                        // copied from the stored document.
                        LibraryHelper.openDocument((BaseReaderActivity) activity,
                                new Document(Integer.parseInt(ThumbnailFromDocument.this.newspaper.getCid()), ThumbnailFromDocument.this.document.getTitle(),
                                ThumbnailFromDocument.this.document.getLanguage(), ThumbnailFromDocument.this.document.getReadingDirection(), ThumbnailFromDocument.this.document.getOwnerId(),
                                ThumbnailFromDocument.this.document.getThumbnail(), ThumbnailFromDocument.this.document.getFormats()));
                    } else {
                        MyLibraryItem item = downloadState.item;
                        if (item != null) {
                            item.startDownload(false);
                        }
                    }
                } else {
                    MyLibraryItem item = downloadState.item;
                    // A state with no library item does nothing on this branch.
                    if (item != null) {
                        item.stopDownload();
                    }
                }
                return Unit.INSTANCE;
            }

            public StateClickAction() {
                super(2);
            }
        }
        // The tracker's subscriptions go into this cover's CompositeDisposable, and it tracks the
        // Publication built from the document.
        return new DownloadStateTracker(newspaper, subscription, new StateClickAction());
    }

    @Override
    public Object getThumbnailUrl() {
        // Example: cid 7 with thumbWidth 120 gives ?cid=7&width= followed by Dimens.format(120).
        StringBuilder query = new StringBuilder(new StringBuilder("?cid=").append(newspaper.getCid()).toString());
        // A width of zero or less leaves the width parameter out.
        if (this.thumbWidth > 0) {
            query.append("&width=");
            query.append(Dimens.format(this.thumbWidth));
        }
        StringBuilder imageUrl = new StringBuilder().append(baseUrl);
        Document.Thumbnail thumbnail = document.getThumbnail();
        // The path is baseUrl followed by the image id. With no thumbnail, StringBuilder appends
        // the text null.
        com.bumptech.glide.load.model.GlideUrl url = GlideThumbnailUrl.thumbnailUrl(imageUrl.append(thumbnail != null ? thumbnail.getImageId() : null)
                .toString(), query.toString());
        return url;
    }

    @Override
    public void openIssue(Context context, boolean autoDownload) {
        // The context must be a BaseReaderActivity, because it is cast to Activity and
        // BaseReaderActivity; another type throws ClassCastException.
        this.analyticsTracker.trackSponsorCarouselTap((Activity) context, this.position, this.document.getTitle());
        LibraryHelper.openDocument((BaseReaderActivity) context, this.document);
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // Scales the bitmap so its height becomes thumbHeight while keeping its aspect ratio.
        float scale = (float) this.thumbHeight / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * scale);
        int height = this.thumbHeight;
        int minWidth = (int) (thumbWidth * 0.7);
        // Narrow covers are widened to at least 70% of the thumbnail width
        if (width < minWidth) {
            // Example: thumbWidth 200, thumbHeight 300 and a 100x300 bitmap give scale 1 and width
            // 100. minWidth is 140, so height becomes 300 * 140 / 100 = 420 and width becomes 140,
            // which keeps the ratio.
            height = (int) ((float) height * minWidth / width);
            width = minWidth;
        }
        // The false argument turns off filtering while scaling.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return roundCorners(createScaledBitmap);
    }
}
