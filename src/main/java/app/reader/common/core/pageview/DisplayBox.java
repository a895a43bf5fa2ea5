package app.reader.common.core.pageview;

import app.news.core.main.pdf.PageBox;
import app.pdf.highlight.HighlightBlock;

import com.evsanor.pressreader.android.display.PageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * What a render view shows in its middle: one page, or a spread of pages, with the scales that fit
 * it to the view's width or height.
 */
public interface DisplayBox {
    float getFitWidthScale();

    float getFitHeightScale();

    /** Recomputes the fit scales from the page size and the view size. */
    void computeScales();

    float getScale(boolean fitWidth);

    boolean exceedsFitWidth(float scale);

    int getScaledWidth(float scale);

    int getScaledHeight(float scale);

    int getCurrentWidth();

    int getCurrentHeight();

    /** Left offset that centres the box when it is narrower than the view. */
    int getCenterOffset(float scale);

    int getCurrentOffset();

    boolean usesFitWidth();

    boolean acceptsTouch(float x, float y);

    boolean isFirstPage();

    boolean isLastPage();

    PageRenderState[] getRenderStates();

    void postRenderState();

    void release();

    /** The pages on show. */
    default PageBox[] getVisiblePages() {
        PageRenderState[] states = getRenderStates();
        return states != null ? states : new PageBox[0];
    }

    default PageDisplay[] getPageDisplays() {
        return getVisiblePages();
    }

    /** The pages' content changed: their article areas are taken again on the next draw. */
    default void invalidate() {
        for (PageRenderState state : getVisibleStates()) {
            state.invalidate();
        }
    }

    default void refresh() {
        invalidate();
    }

    /** Drops the article areas shown on the pages. */
    default void clear() {
        for (PageRenderState state : getVisibleStates()) {
            state.clearBlocks();
        }
    }

    default void clearSelection() {
        clear();
    }

    /** Whether every shown page has its picture. */
    default boolean isLoaded() {
        for (PageRenderState state : getVisibleStates()) {
            if (state.page != null && !state.isRendered()) {
                return false;
            }
        }
        return true;
    }

    /** Whether a shown page's picture is being drawn. */
    default boolean isBusy() {
        for (PageRenderState state : getVisibleStates()) {
            if (state.isRendering()) {
                return true;
            }
        }
        return false;
    }

    default int getContentWidth() {
        return getCurrentWidth();
    }

    default int getWidth(float scale) {
        return getScaledWidth(scale);
    }

    /** The areas of the articles on the shown pages, in view pixels, as last drawn. */
    default List<HighlightBlock> getBlocks() {
        List<HighlightBlock> blocks = new ArrayList<>();
        for (PageRenderState state : getVisibleStates()) {
            blocks.addAll(state.getBlocks());
        }
        return blocks;
    }

    default List<PageRenderState> getVisibleStates() {
        List<PageRenderState> states = new ArrayList<>();
        PageRenderState[] all = getRenderStates();
        if (all != null) {
            for (PageRenderState state : all) {
                if (state != null) {
                    states.add(state);
                }
            }
        }
        return states;
    }
}
