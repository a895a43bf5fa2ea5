/*
 * A flow block list in Opinion mode that adds nothing to the base view beyond passing
 * ViewMode.Opinion with the given listener, controller and sizer.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;

public class OpinionView extends FlowBlockListView {
    public OpinionView(NativeSmartFlow context, FlowBlockListener clickListener, pdf.scope.ArticleScope controller, PreviewSizer previewSizer) {
        super(context, ArticleHtmlController.ViewMode.Opinion, clickListener, controller, previewSizer);
    }
}
