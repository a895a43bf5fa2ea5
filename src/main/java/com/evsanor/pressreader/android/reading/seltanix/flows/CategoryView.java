package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.os.Handler;
import android.view.View;

import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.features.NewsApi;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

public class CategoryView extends FlowBlockListView {
    public int rowHeight;
    public Handler handler;
    public boolean pendingLoad;
    /** A followed interest: a collapsing title instead of the spinner title. */
    public boolean isInterest;

    public CategoryView(NativeSmartFlow seltaNix, FlowBlockListener callback, pdf.scope.ArticleScope articleScope, PreviewSizer sizer) {
        super(seltaNix, ViewMode.Category, callback, articleScope, sizer);

        // The title reuses the bookmarks string.
        setTitle(getContext().getString(R.string.bookmarks));
        positionText.setVisibility(GONE);
        searchView.setVisibility(View.GONE);
        menuIcon.setVisibility(View.GONE);


        // The row height is stored in pixels, converted from 48dp.
        rowHeight = NewsApi.dpToPx(48);
        handler = new Handler();
        pendingLoad = false;
    }

    /** The list under an app bar that holds a followed interest's title and follow button. */
    @Override
    public int getFlowViewId() {
        return R.layout.article_flow_category;
    }

}
