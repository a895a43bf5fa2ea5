/*
 * Dismiss callback holding a TorsaTra; on dismiss it reads ArticleDetailsView.TINT_OVERLAY into a
 * local and checks the held gallery.
 */
package app.article.actions;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.TorsaTra;

import java.util.Objects;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final TorsaTra gallery;

    public GalleryDismissListener(TorsaTra torsaTra) {
        this.gallery = torsaTra;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        TorsaTra torsaTra = this.gallery;
        ColorDrawable tintOverlay = ArticleDetailsView.TINT_OVERLAY;
        // Objects.requireNonNull throws NullPointerException when the constructor got null; that
        // throw is the only outcome here.
        Objects.requireNonNull(torsaTra);
    }
}
