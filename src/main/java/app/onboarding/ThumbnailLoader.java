/*
 * Loads a newspaper thumbnail sized to a view's width and hands the bitmap to a completion
 * function. loadThumbnail tags the view with the newspaper's hash code, waits for the next
 * pre-draw pass, builds a ShareInfo request and passes it to the callback's enqueue.
 * ThumbnailResultHandler then checks the tag again before calling completion, so a view rebound to
 * another newspaper in the meantime does not receive the earlier image.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.pdf.Dimens;
import app.core.images.ImageLoader;
import app.core.dialogs.share.ShareInfo;

public final class ThumbnailLoader {
    /**
     * If this is null when the pre-draw pass runs, no request is queued and completion is never
     * called.
     */
    public ThumbnailCallback callback;

    public final void loadThumbnail(final View view, final NewspaperInfo newspaperInfo, final Function1<? super Bitmap, Unit> completion) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(newspaperInfo, "newspaperInfo");
        Intrinsics.checkNotNullParameter(completion, "completion");
        final int hash = newspaperInfo.hashCode();
        // This tag is the key both later checks compare against; a later loadThumbnail on the same
        // view overwrites it.
        view.setTag(Integer.valueOf(hash));
        // wait until the view is laid out so that its width is known
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call so each load runs once rather than on every frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // skip if the view has been reused for another newspaper
                if (Intrinsics.areEqual(view.getTag(), hash)) {
                    ShareInfo request = new ShareInfo(newspaperInfo);
                    request.size = Dimens.fromWidth(view.getWidth());
                    ImageLoader.Mode mode = ImageLoader.Mode.None;
                    int hashCode = newspaperInfo.hashCode();
                    view.setTag(Integer.valueOf(hashCode));
                    ThumbnailCallback thumbnailCallback = ThumbnailLoader.this.callback;
                    if (thumbnailCallback != null) {
                        thumbnailCallback.enqueue(request, new ThumbnailResultHandler(view, hashCode, completion));
                    }
                }

                // Returning true lets the current draw pass proceed.
                return true;
            }
        });
    }

    public interface ThumbnailCallback {
        void enqueue(ShareInfo shareInfo, Function1<? super Bitmap, Unit> completion);
    }
}
