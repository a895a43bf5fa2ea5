/*
 * Shows one newspaper page at a time, with its previous and next pages drawn beside it, using the
 * offset, scale and gesture state inherited from BaseRenderView. Three PageBox objects hold render
 * state for the current, next and previous page. Once a horizontal drag passes a threshold,
 * scrollToSibling rotates them: the sibling becomes pageBox, the old current becomes the opposite
 * sibling, and the far box is recycled and refilled. Each box computes fit-width and fit-height
 * scales for the view and submits a render request when its page changes. Fit-width is saved per
 * newspaper and is reread whenever the current page changes, which also notifies the listener
 * through onPageChanged.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.lang.ref.WeakReference;

import app.torsatra.BaseNavigator;
import app.features.NewsApi;
import app.reader.common.core.model.analytics.tracking.reading.map.ReadingMapData;
import app.issue.parse.Page2;
import app.reader.common.core.pageview.DisplayBox;
import app.reader.common.core.pageview.PageRenderState;
import app.di.ServiceLocator;

public class SinglePageNewspaperView extends BaseRenderView {
	/**
	 * The three boxes swap roles during swipes, so a field may briefly point at the same object as
	 * another until the sibling update replaces it.
	 */
	public PageBox pageBox;
	public PageBox nextPageBox;
	public PageBox prevPageBox;
	
	public SinglePageNewspaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initDetectors();
	}

    @Override
    public void initDetectors() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                stopFling();
                // Double taps above the page's top edge, in the padding or offset area, are
                // ignored.
                float y = getPageTopOffset(currentPage, scale);
                if (e.getRawY() <= y + getPaddingTop()) {
                    return false;
                }

                // When no further zoom-in is allowed, a double tap resets the zoom instead.
                if (!canZoomIn()) {
                    resetZoom();
                    return false;
                }

                // The y coordinate is made relative to the page top before zooming around the tap
                // point.
                return zoomAt(pageBox, fitWidth, null, e.getRawX(), e.getRawY() - y, null);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null)
                    return false;

                final PageRenderState renderState = pageBox.renderState;
                Page2 page = renderState.page;
                if (page == null || page.block == null)
                    return false;

                // Converts the raw x into page-local pixels by removing the horizontal scroll
                // offset.
                float left = e.getRawX() - offsetX;
                Rect rect = new Rect();
                // The visible frame is read only when full screen or when the decor view is not
                // laid out full screen; otherwise rect stays zero and adds no top inset.
                if (fullScreen || (BaseNavigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    BaseNavigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }
                float top = e.getRawY() - rect.top - getPaddingTop();
                // Removes the scroll offset and the page's top offset, giving y in page-local
                // pixels at the current scale.
                top = top - offsetY - getPageTopOffset(currentPage, scale);

                return onTapPage(renderState, left, top, true, true);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // IllegalArgumentException from the platform detector is caught and reported as an
        // unhandled event, so a bad pinch event is dropped.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };

        setOnTouchListener(new TouchListener());
    }

    @Override
	public void initBoxes() {
		pageBox = new PageBox();
		nextPageBox = new PageBox();
		prevPageBox = new PageBox();
	}

	@Override
	public void updateNextSibling(boolean cancelActive) {
		// After a swipe to the next page, nextPageBox and pageBox are the same object; a fresh box
		// is made so loading the new sibling does not overwrite the current page.
		if (nextPageBox == pageBox)
			nextPageBox = new PageBox();

		if (currentPage != null && !currentPage.isLastPage()) {
			if (isDoublePageMode() && currentPage.isLastPage())
				nextPageBox.loadPage(getPageNPlus1(), cancelActive);
			else
				nextPageBox.loadPage(currentPage.getNext(), cancelActive);
		} else {
			// At the last page (or with no page) the sibling becomes an empty box whose width is
			// 0, so it is neither drawn nor swiped to.
			nextPageBox = new PageBox();
			if (isDoublePageMode() && currentPage != null && currentPage.isLastPage() && !currentPage.isPlaceholder()) {
				nextPageBox.loadPage(getPageNPlus1(), cancelActive);
			}
		}
	}

	@Override
	public void updatePrevSibling(boolean cancelActive) {
		// After a swipe to the previous page, prevPageBox and pageBox are the same object, so a
		// fresh box is made before loading.
		if (prevPageBox == pageBox)
			prevPageBox = new PageBox();

		if (currentPage != null && !currentPage.isFirstPage()) {
			if (isDoublePageMode() && currentPage.isFirstPage())
				prevPageBox.loadPage(getPage0(), cancelActive);
			else
				prevPageBox.loadPage(currentPage.getPrevious(), cancelActive);
		} else {
			// At the first page the sibling is an empty box; in double-page mode a non-placeholder
			// first page loads getPage0() into it instead.
			prevPageBox = new PageBox();
			if (isDoublePageMode() && currentPage != null && currentPage.isFirstPage() && !currentPage.isPlaceholder()) {
				prevPageBox.loadPage(getPage0(), cancelActive);
			}
		}
	}

	@Override
	public void onDetach() {
		// Only the current box's render state is recycled here.
		if (pageBox != null)
			pageBox.renderState.recycle();
		super.onDetach();
	}

	@Override
	public void saveFitWidth(boolean fitWidth) {
		// The key holds the newspaper cid, so each newspaper keeps its own choice; currentPage
		// must be set before this is called.
		ServiceLocator.getInstance().getSettings().preferences.edit().
		putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.issue.getNewspaper().getCid()), fitWidth).
		apply();
	}
	
	@Override
	public boolean scrollToSibling() {
		if (!busy) {
			Page2 focusedPage = pageBox.renderState.page;
			
			// Switches back only while the page is dragged right, still moving right, and the
			// previous box holds a loaded page.
			if (offsetX > 0 && scrollVelocity > 0 && prevPageBox.getCurrentWidth() > 0) {
				// Threshold is half the previous page's width at its fit scale: a 600-pixel page
				// with a current offset of 40 switches once offsetX reaches 340.
				float threshold = prevPageBox.getScaledWidth(prevPageBox.getScale(fitWidth)) / 2;
				
				if (offsetX >= threshold + pageBox.getCurrentOffset()) {
					// Rotation: the far box is recycled, the current box becomes the next sibling,
					// and the previous box becomes current before a new previous page is loaded.
					currentPage = prevPageBox.renderState.page;
					nextPageBox.renderState.recycle();
					nextPageBox = pageBox;
					pageBox = prevPageBox;
					updatePrevSibling(false);
					// Shifts offsetX left by the new page's width plus the gap, so the pages keep
					// their place on screen across the swap.
					offsetX -= pageBox.getScaledWidth(pageBox.getScale(fitWidth));
					offsetX -= PAGE_GAP;
					offsetY = 0;
											
					refreshLayout();
					return true;
				}
			}
			
			if (offsetX < 0 && scrollVelocity < 0 && nextPageBox.getCurrentWidth() > 0) {
				float threshold = Math.abs(offsetX);
				// In spread layout the threshold is the current width less twice the next page's
				// centering offset; otherwise it is half the current width less its own offset, so
				// an 800-pixel page at offset 0 switches after a 400-pixel drag.
				int viewWidth = isSpreadLayout() ?
                        pageBox.getCurrentWidth() - nextPageBox.getCenterOffset(nextPageBox.getScale(fitWidth)) * 2:
                        pageBox.getCurrentWidth() / 2 - nextPageBox.getCurrentOffset();
				
				if (threshold > viewWidth) {
					currentPage = nextPageBox.renderState.page;
					prevPageBox.renderState.recycle();
					prevPageBox = pageBox;
					pageBox = nextPageBox;
					updateNextSibling(false);
					// Adds the old current page's width plus the gap, keeping the drawing in place
					// while offsetX now refers to the new page.
					offsetX += prevPageBox.getCurrentWidth();
					offsetX += PAGE_GAP;
					offsetY = 0;
					refreshLayout();
					return true;
				}
			}
			
			// Edge handling applies only in single-page mode on the first or last page, where no
			// sibling exists to swipe to.
			if (focusedPage != null && !isDoublePageMode() && (focusedPage.isFirstPage() || focusedPage.isLastPage())) {				
				float contentWidth = focusedPage.block.scaledRect(scale).width();
				float pageLeft = offsetX;
				float pageRight = pageLeft + contentWidth + pageBox.getCurrentOffset();
							
				// On the last page, once its right edge is inside the view, the offset is clamped:
				// right-aligned when zoomed past fit width, otherwise centered.
				if (pageRight < getViewWidth() && focusedPage.isLastPage()) {
					onReachedRightEdge();
					
					if (pageBox.exceedsFitWidth(scale)) {
						offsetX = getViewWidth() - contentWidth;
					} else {
						offsetX = pageBox.getCurrentOffset();
					}
					
					return false;
				} else if (pageLeft > pageBox.getCurrentOffset() && focusedPage.isFirstPage()) {
					onReachedLeftEdge();
					
					if (pageBox.exceedsFitWidth(scale)) {
						offsetX = 0;						
					} else if (scrollVelocity > 0) {
						offsetX = pageBox.getCurrentOffset();
					}
					return false;
				}
			}
		}
		
		return false;
	}

    public final void refreshLayout() {
        // Rereads the per-newspaper fit-width choice, since the new current page may belong to
        // another newspaper.
        fitWidth = isFitWidth();
        scale = pageBox.getScale(fitWidth);

        pageBox.renderState.invalidate();
        pageBox.postRenderState();
        pageBox.renderState.release();
        postInvalidate();

        if (getListener() != null) {
            getListener().onPageChanged(currentPage);
        }
    }

    public boolean isFitWidth() {
        // With no current page this is false; with no stored preference it defaults to true.
        return currentPage != null
                && ServiceLocator.getInstance().getSettings().preferences.getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.issue.getNewspaper().getCid()), true);
    }

    @Override public DisplayBox getDisplayBox() {
        return pageBox;
    }
    @Override public DisplayBox getPageDisplayView() {
        return pageBox;
    }

    /**
     * Left and top are fractions of the page scrolled past: offsetX -200 on a 1000-pixel page
     * gives 0.2; zoom is reported as scale per density in percent and as a ratio to the fit scale.
     */
    @Override public ReadingMapData[] getRenderViewReadingMapData() {
        return new ReadingMapData[] {
            (pageBox == null) ? null :
                    new ReadingMapData(-offsetX / (float) pageBox.getCurrentWidth(), -offsetY / (float) pageBox.getCurrentHeight(),
                            getViewWidth() / (float) pageBox.getCurrentWidth(),
                            getViewHeight() / (float) pageBox.getCurrentHeight(),
                            scale * 100 / NewsApi.density, scale / pageBox.getScale(fitWidth), 1, currentPage.pageNumber)
        };
    }
    @Override public DisplayBox getSiblingBoxNext() {
        return nextPageBox;
    }
    @Override public DisplayBox getSiblingBoxPrev() {
        return prevPageBox;
    }

    @Override
	public void onDraw(Canvas canvas) {
        getNewspaperRenderView().clearCache();

		// Reads the field once, so the checks and drawing below all use the same box even if a
		// swipe swaps the fields.
		PageBox pageBox = this.pageBox;
		if (pageBox == null) {
			return;
		}

		Page2 page = pageBox.renderState.page;
		if (page == null)
			return;

        // A highlight needs a focused article, so the flag is cleared when there is none.
        if (focusedArticle == null) {
            highlightArticle = false;
        }
        float top = getPageTopOffset(page, scale);
		// Only the current page is drawn in high resolution; siblings are drawn with highRes
		// false.
		pageBox.drawPage(canvas, offsetX + 0f, offsetY + getPaddingTop() + top, scale, true);

        if (!busy && highlightArticle) {
            float y = offsetY + getPaddingTop();
            y += currentPage.block.top * scale;
            float scale = this.scale;
            if (pageBox.renderState != null && pageBox.renderState.page != null && focusedArticle != null &&
                    focusedArticle.page.pageNumber == pageBox.renderState.page.pageNumber) {
			    // Scale the highlight from the current page's block to the rendered page's block
			    scale = this.scale * currentPage.block.height / pageBox.renderState.page.block.height;
                y = offsetY + getPaddingTop();
                y += pageBox.renderState.page.block.top * this.scale;
		    }
            drawHighlight(canvas, offsetX, y + top, scale);
        }
				
		// Siblings are drawn only when loaded, since an empty box reports width 0.
		if (nextPageBox.getCurrentWidth() > 0) {
			float x = getSiblingNextX();
			float y = getPaddingTop() + getPageTopOffset(nextPageBox.renderState.page, nextPageBox.getScale(fitWidth));
			nextPageBox.drawPage(canvas, x, y, nextPageBox.getScale(fitWidth), false);
		}
		
		if (prevPageBox.getCurrentWidth() > 0) {
			float x = getSiblingPrevX();
			float y = getPaddingTop() + getPageTopOffset(prevPageBox.renderState.page, prevPageBox.getScale(fitWidth));
			prevPageBox.drawPage(canvas, x, y, prevPageBox.getScale(fitWidth), false);
		}

		// The base view draws after the pages, so its output lies on top of them.
		super.onDraw(canvas);
	}
	
	@Override
	public void setCurrentPage(Page2 currentPage, boolean forceRender) {
		// A null page leaves the view unchanged.
		if (currentPage == null) {
			return;
		}

		focusedArticle = null;
		this.currentPage = currentPage;
		pageBox.loadPage(currentPage, forceRender);
		fitWidth = isFitWidth();
		scale = pageBox.getScale(fitWidth);
		// Starts centered: a page narrower than the view gets half the spare width as its left
		// offset.
		offsetX = pageBox.getCurrentOffset();
		offsetY = 0;
        // In spread layout siblings are not force-reloaded, only loaded when their page changes.
        if (!isSpreadLayout()) {
            updateNextSibling(forceRender);
            updatePrevSibling(forceRender);
        } else {
            updateNextSibling(false);
            updatePrevSibling(false);
        }

		pageBox.renderState.invalidate();
		pageBox.postRenderState();
		pageBox.renderState.release();
		postInvalidate();


		if (getListener() != null) {
			getListener().onPageChanged(currentPage);
		}
	}
	
	@Override
	public void dispatchTouch(MotionEvent event) {
		// Touches are forwarded only when a page is set, gestures are on, the view is shown and
		// ready, and a listener exists.
		if (currentPage != null && isGestureEnabled() && isShown() && isReady() && getListener() != null) {
			Page2 page = pageBox.renderState.page;
			// Falls back to currentPage when the current box has no page yet.
			if (page == null) {
				page = currentPage;
			}
			
			float x = event.getRawX() - offsetX;
			float y = event.getRawY() - getPaddingTop() - offsetY - getPageTopOffset(currentPage, scale);
			
			// Divides by scale to get page units: raw x 500, offsetX 100 and scale 2 give x 200.
			onPageTouch(event, page, x / scale, y / scale);
		}
	}

	@Override public boolean canSwipePages() {
        return true;
    }

    /**
     * Holds the render state of one page and derives its scales, sizes and centering from the
     * outer view's size and scale.
     */
    public class PageBox implements DisplayBox {
        public final PageRenderState renderState;
        public float fitWidthScale;
        public float fitHeightScale;

        PageBox() {
            renderState = createRenderState();
        }

        void loadPage(Page2 page, boolean refresh) {
            // Reloads only when asked or when the page changes; a null page clears the state and
            // submits no render request.
            if (refresh || renderState.page != page) {
                renderState.setPage(page);
                computeScales();
                Rect displayRect = outer().getDisplayRect(
                        new Rect(0, 0, outer().getViewWidth(), outer().getViewHeight()));
                if (renderState.page != null)
                    renderState.submit(new RenderRequest(renderState.page.pageNumber, displayRect, getScale(outer().fitWidth)));
            }
        }

        @Override public float getFitHeightScale() {
            return this.fitHeightScale;
        }

        @Override public void postRenderState() {
            // Posts the render state with a weak reference to this view on the event bus.
            eventBus.post(renderState.wrapRef(new WeakReference<>(outer())));
        }

        @Override public boolean exceedsFitWidth(float scale) {
            // A zero scale on either side never counts as exceeding fit width.
            return (scale != 0 && fitWidthScale != 0 && scale > fitWidthScale);
        }

        @Override public boolean isLastPage() {
            return renderState.page.isLastPage();
        }

        @Override public float getScale(boolean fitWidth) {
            return fitWidth? fitWidthScale : fitHeightScale;
        }
        @Override public PageRenderState[] getRenderStates() {
            if (renderState != null)
                return new PageRenderState[] {renderState};
            return null;
        }
        @Override public int getScaledHeight(float scale) {
            return renderState.page == null ? 0 : (int) renderState.page.block.scaledRect(scale).height();
        }
        @Override public int getCurrentOffset() {
            return getCenterOffset(outer().scale);
        }
        @Override public void release() {
            renderState.release();
        }
        @Override public float getFitWidthScale() {
            return fitWidthScale;
        }
        @Override public void computeScales() {
            // Fit height is view height over block height and fit width is view width over
            // unscaled width; it is capped to fit width when larger or when the view is wider than
            // tall, so a 1080x1920 view and a 1000x1500 page give 1.08 and 1.28, capped to 1.08.
            fitHeightScale = 0;
            float viewHeight = outer().getViewHeight();
            float viewWidth = outer().getViewWidth();
            if (renderState.page != null) {
                fitHeightScale = viewHeight / renderState.page.block.height;
            }

            fitWidthScale = viewWidth / getScaledWidth(1);
            if (fitHeightScale > fitWidthScale || viewHeight < viewWidth) {
                fitHeightScale = fitWidthScale;
            }
        }
        @Override public int getScaledWidth(float scale) {
            return renderState.page == null ? 0 : (int) renderState.page.block.scaledRect(scale).width();
        }
        @Override public int getCurrentHeight() {
            return getScaledHeight(outer().scale);
        }
        /**
         * Returns half the spare width when the page is no wider than its fit width: a 1080-pixel
         * view and an 800-pixel page give 140; a page zoomed past fit width gives 0.
         */
        @Override public int getCenterOffset(float scale) {
            int offsetX = 0;
            if (!exceedsFitWidth(scale)) {
                int viewWidth = outer().getViewWidth();
                float scaledWidth = getScaledWidth(scale);
                offsetX = (int) (viewWidth - scaledWidth) / 2;
            }

            return offsetX;
        }
        @Override public boolean acceptsTouch(float x, float y) {
            return true;
        }
        @Override public boolean usesFitWidth() {
            return outer().fitWidth;
        }
        @Override public int getCurrentWidth() {
            return getScaledWidth(outer().scale);
        }
        @Override public boolean isFirstPage() {
            return renderState.page.isFirstPage();
        }
        public void drawPage(Canvas canvas, float x, float y, float scale, boolean highRes) {
            Page2 page = renderState.page;
            // Empty and placeholder pages draw nothing, not even an outline.
            if (page == null || page.isPlaceholder()) {
                return;
            }

            renderState.draw(canvas, scale, x, y, highRes);

            // When the view has a scope that includes this page, a page-number label is drawn
            // centered over the page.
            if (outer().scope != null && renderState.isInScope(outer().scope)) {
                getNewspaperRenderView().drawLabel(renderState.page.pageNumber,
                        x + getCurrentWidth() / 2f,
                        renderState.getBaseY(),
                        renderState.getScopeY(outer().scope));
            }

            int area = renderState.scaledHeight(scale);
            renderState.drawOutline(canvas, x, y, area, area, true);
        }

        private SinglePageNewspaperView outer() {
            return SinglePageNewspaperView.this;
        }
    }
}
