/*
 * Hands each emitted issue source to the page preview, together with the fragment's current PDF
 * thumbnail scope and library issue, then hides the radio loading indicator.
 */
package app.feed.issue;

import android.view.View;

import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.stlouis.android.hc.R;

import app.feed.model2.IssueData;
import app.feed.model2.IssueSource;
import app.library.sync.MyLibraryItem;

public final class RadioItemObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment listener ;

    public RadioItemObserver(RadioListenFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public void onChanged(Object t) {
        IssueSource event = (IssueSource) t;
        // Anything that is not IssueData, null included, is replaced with a new empty IssueData,
        // so the preview always receives a non-null item.
        IssueData item = (event instanceof IssueData) ? (IssueData) event : new IssueData();
        RadioListenFragment fragment = listener;
        RadioPagePreview pagePreview = fragment.preview;
        if (pagePreview != null) {
            pdf.scope.ArticleScope ar = fragment.pdfThumbnail;
            MyLibraryItem bun = fragment.issue;
            pagePreview.pdfThumbnail = ar;
            pagePreview.issue = bun;
            pagePreview.radioItem = item;
        }
        // The loading view is hidden even when there is no page preview. It is skipped only when
        // the fragment has no view.
        View vl = fragment.getView();
        if (vl != null) {
            View radL = vl.findViewById(R.id.radio_loading);
            if (radL != null) {
                radL.setVisibility(View.GONE);
            }
        }
    }

}
