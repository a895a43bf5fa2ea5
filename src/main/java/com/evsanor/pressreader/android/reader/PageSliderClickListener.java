package com.evsanor.pressreader.android.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * The document reader's page slider: a chosen page becomes the document's current page and the
 * reader turns to it.
 */
public class PageSliderClickListener implements PageSliderView.VisibilityListener {
    public final DocumentReaderActivity activity;

    public PageSliderClickListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The reader lays its bars out itself when it expands or collapses the slider.
    }

    @Override
    public void onPageScrolled(int page) {
        DocumentReaderActivity.getItem(activity).setCurrentPageNumber(page);
        DocumentReaderActivity.goToPage(activity, page);
    }
}
