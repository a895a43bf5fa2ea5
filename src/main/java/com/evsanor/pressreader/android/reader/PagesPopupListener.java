package com.evsanor.pressreader.android.reader;

import app.issue.parse.Page2;
import app.ui.toc.TocPopup;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

/**
 * The document reader's pages popup: the first page of a chosen section becomes the document's
 * current page and the reader turns to it.
 */
public class PagesPopupListener implements TocPopup.SectionListener {
    public final DocumentReaderActivity activity;

    public PagesPopupListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(Page2 page) {
        DocumentReaderActivity.getItem(activity).setCurrentPageNumber(page.pageNumber);
        DocumentReaderActivity.goToPage(activity, page.pageNumber);
    }
}
