/*
 * Acts as a ShareInfo for one Publication whose image request is built at 80 dp; the page adapter
 * argument is not kept.
 */
package app.opinion.ui;

import android.view.View;

import app.catalog.sync.Publication;
import app.pdf.Dimens;
import app.core.dialogs.share.ShareInfo;

import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;

public class ViewOffsetCalculator  extends ShareInfo {
    @Override  // app.core.dialogs.share.ShareInfo
    public com.bumptech.glide.RequestBuilder createRequest(View view) {
        // Converting 80 dp to pixels keeps the requested image the same physical size across
        // screen densities.
        return this.buildRequest(view, Dimens.dpToPx(80));
    }

    public ViewOffsetCalculator(NewspaperListView.PageAdapter pageAdapter, Publication publication) {
        super(publication);
    }
}
