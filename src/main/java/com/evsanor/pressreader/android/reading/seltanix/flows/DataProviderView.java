/*
 * A flow list for any given ViewMode that only adjusts the inherited toolbar. The home icon
 * follows needHomeIcon, search and menu are hidden, and the icon group loses its right padding.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.View;

import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

public class DataProviderView extends FlowBlockListView {

    public DataProviderView(NativeSmartFlow seltaNix, ViewMode mode, FlowBlockListener callback, pdf.scope.ArticleScope articleScope, PreviewSizer sizer, boolean needHomeIcon) {
        super(seltaNix, mode, callback, articleScope, sizer);

        if (needHomeIcon) {
            homeIcon.setVisibility(View.VISIBLE);
        } else {
            homeIcon.setVisibility(View.GONE);
        }

        searchView.setVisibility(View.GONE);
        menuIcon.setVisibility(View.GONE);

        View icons = toolbar.findViewById(R.id.iconsWithSearch);
        // Left, top and bottom padding are kept; only the right side becomes 0.
        icons.setPadding(icons.getPaddingLeft(), icons.getPaddingTop(), 0, icons.getPaddingBottom());
    }
}
