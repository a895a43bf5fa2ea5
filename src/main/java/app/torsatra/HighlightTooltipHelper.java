/*
 * Decides whether the highlight tooltip overlay can be shown and places it next to the largest
 * highlight rectangle on the current page. collectItems does the selection: it resets and
 * recomputes view.lastDisplayRect, keeps the tip key only when a rectangle was found and the issue
 * has articles, and then shows the tooltip inside the window bounds. fillContent shows the tooltip
 * view only when that key is still in the list.
 */
package app.torsatra;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.base.OverlayDialog;
import app.features.NewsApi;
import app.issue.parse.ArticleRepository;
import app.library.sync.MyLibraryItem;
import app.pdf.highlight.HighlightBlock;
import app.reading.actions.ArticleViewController;

public class HighlightTooltipHelper extends OverlayDialog {
    public final NewspaperView view;

    public HighlightTooltipHelper(NewspaperView view, Activity activity, View contentView) {
        super(activity, contentView);
        this.view = view;
    }

    @Override // app.dialog.base.OverlayDialog
    public boolean canShow() {
        ArticleViewController articleViewController = this.view.smartFlowView;
        if (articleViewController != null && articleViewController.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (this.view.pageSlider.controller.scrolling) {
            return false;
        }
        return super.canShow();
    }

    @Override // app.dialog.base.OverlayDialog
    public void fillContent(View contentView, List<String> tips) {
        int i;
        ToolTipView textView = (ToolTipView) this.contentView.findViewById(R.id.tipsHighlight);
        if (tips.contains("newspaper_view_highlight_invisibility")) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        textView.setVisibility(i);
    }

    @Override // app.dialog.base.OverlayDialog
    public void collectItems(List<String> list) {
        NewspaperView newspaperView = this.view;
        // Cleared first so a rectangle from an earlier call is never reused for a different page.
        newspaperView.lastDisplayRect = null;
        newspaperView.userSettings.removeShownTips(list, new String[]{"newspaper_view_highlight_invisibility"});
        if (list.contains("newspaper_view_highlight_invisibility")) {
            ArticleRepository repository = this.view.item.regionIndex;
            if (repository != null && repository.hasArticles()) {
                BaseRenderView renderView = this.view.getCurrentRenderView();
                if (renderView != null) {
                    renderView.invalidate();
                    // Remember the largest highlight rectangle on the page to anchor the tooltip
                    for (HighlightBlock block : renderView.getDisplayBox().getBlocks()) {
                        if (block != null) {
                            for (RectF rectF : block.rects) {
                                RectF rectF2 = this.view.lastDisplayRect;
                                // Keeps the rectangle with the greater area: a 15x15 rectangle
                                // (225) replaces a stored 10x20 one (200), while an equal area
                                // keeps the one found first.
                                if (rectF2 == null || rectF2.width() * this.view.lastDisplayRect.height() < rectF.width() * rectF.height()) {
                                    this.view.lastDisplayRect = rectF;
                                }
                            }
                        }
                    }
                }
            }
        }
        NewspaperView newspaperView2 = this.view;
        MyLibraryItem issue;
        ArticleRepository repository2;
        // The key is dropped when no rectangle was found or the issue has no article index, so the
        // tooltip is not offered.
        if (newspaperView2.lastDisplayRect == null || (issue = newspaperView2.item) == null
                || (repository2 = issue.regionIndex) == null || !repository2.hasArticles()) {
            list.remove("newspaper_view_highlight_invisibility");
        }
        if (list.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView textView = (ToolTipView) this.contentView.findViewById(R.id.tipsHighlight);
            textView.getTextView().setMaxWidth(NewsApi.dpToPx(300));
            textView.getTextView().setText(this.view.getString(R.string.tips_newspaperview_highlight) + "\n" + this.view.getString(R.string.tips_newspaperview_long_tap));
            // The top bound sits just under the action bar, at its height minus 5 dp; for example,
            // 112 px minus 10 px at density 2 gives 102 px.
            int dimensionPixelOffset = (int) (((float) this.view.getResources().getDimensionPixelOffset(com.facebook.login.R.dimen.abc_action_bar_default_height_material)) - (NewsApi.density * 5.0f));
            Rect rect = new Rect(0, dimensionPixelOffset, this.view.windowView.getWidth(), this.view.windowView.getHeight());
            if (this.view.isFullscreenEnabled()) {
                // In fullscreen mode the bottom bound moves up by 25 dp, which is 50 px at density
                // 2.
                rect.bottom = (int) (((float) rect.bottom) - (NewsApi.density * 25.0f));
            }
            ArrayList<Rect> arrayList = new ArrayList<>();
            if (this.view.lastDisplayRect != null) {
                RectF rectF3 = this.view.lastDisplayRect;
                textView.show(arrayList, new Rect((int) rectF3.left, (int) rectF3.top, (int) rectF3.right, (int) rectF3.bottom), rect, ToolTipView.Position.values());
            }
            // If show() left the tooltip hidden, the key is removed so the list holds only tips
            // that are actually on screen.
            if (textView.getVisibility() != View.VISIBLE) {
                list.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
