/*
 * A RelativeLayout that hosts one page render view, single-page or double-page as picked by a
 * styled attribute, and a pool of logo-and-progress overlays drawn over pages that are still
 * loading. The render view reports each frame's loading pages through clearCache and drawLabel,
 * which fill labels with page number and centre x. postLabels then queues at most one runnable,
 * which copies labels into shownLabels and re-places the overlays, but only when the map changed.
 * Each overlay is tagged with its page number, and its progress bar reads download state from the
 * ArticleScope set by setPdfDocumentController.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import java.util.ArrayList;
import java.util.List;

import app.main.core.base.pages.RenderViewStyleable;

import pdf.scope.ArticleScope;
import pdf.loader.PageRange;

public class NewspaperRenderView extends RelativeLayout {

	/**
	 * Added as child 0 in the constructor and the only render view this layout holds.
	 */
	public BaseRenderView currentView; 
	/**
	 * Overlay pool: a null tag marks an overlay as free, otherwise the tag is the Integer page it
	 * stands over.
	 */
	public List<LogoLoaderLayout> logoLoaders = new ArrayList<LogoLoaderLayout>();
	/**
	 * Null until setPdfDocumentController is called; progress updates are skipped while it is
	 * null.
	 */
	public ArticleScope pdfDocumentController;
	
	public NewspaperRenderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewspaperRenderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		// defStyle is passed as the default style attribute, and only attribute index 0 is read.
		TypedArray a = context.obtainStyledAttributes(attrs, RenderViewStyleable.attrs, defStyle, 0);
		int number_of_columns = a.getInt(0, 0);
		// A value of 0, which is also the default when the attribute is missing, gives the
		// single-page view; any other value gives the double-page view.
		currentView = (number_of_columns == 0) ? new SinglePageNewspaperView(context, null) : new DoublePageNewspaperView(context, null);
		addView(currentView, 0);

		a.recycle();
	}
	
	/**
	 * Frees every overlay by clearing its tag and shifts it 500 px to the left, so showLogo can
	 * reuse it for another page.
	 */
	public void resetLogos() {
		for (LogoLoaderLayout logoLoader : logoLoaders) {
			logoLoader.setTranslationX(-500f);
			logoLoader.setTag(null);
		}
	}

	/**
	 * Only overlays that carry a page tag are refreshed.
	 */
	public void updateProgress() {
		if (pdfDocumentController == null) {
			// skip until we completely initialized
			return;
		}
		
		for (LogoLoaderLayout logoLoader : logoLoaders) {
			final Integer logoLoaderPage = (Integer) logoLoader.getTag();

			if (logoLoaderPage != null) {
				updateLogoProgress(logoLoaderPage, logoLoader);
			}
		}
	}
	
	/**
	 * pdfDocumentController must be non-null here because it is dereferenced without a check.
	 */
	public final void updateLogoProgress(final Integer logoLoaderPage, LogoLoaderLayout logoLoader) {
		int progress = 0;
		ArticleScope articleScope = pdfDocumentController ;

		if (articleScope.pdfDocument != null) {
			// file already downloaded
			progress = 100;
		} else {
			// The pageRanges map is its own lock, so this scan does not overlap other code that
			// also synchronizes on it. The first range whose inclusive bounds hold the page
			// supplies the progress. With range 3..6 at 40, page 5 gets 40, and a page in no range
			// keeps 0.
			synchronized (articleScope.pageRanges) {
				for (PageRange range : articleScope.pageRanges.keySet()) {
					if (logoLoaderPage < range.firstPage || logoLoaderPage > range.lastPage) {
						continue;
					}
					progress = range.progress;
					break;
				}
			}
		}

		// The bar spins instead of showing a value when nothing is known yet (0 or less) and when
		// loading is complete (100).
		logoLoader.getProgressBar2().setIndeterminate(progress <= 0 || progress == 100);

		logoLoader.getProgressBar2().setProgress(progress);
	}
	
	/**
	 * x is the horizontal centre of the page; the overlay is placed so its logo is centred on it.
	 */
	public void showLogo(final Integer page, float x, boolean hideLogo, boolean hideProgress) {
		LogoLoaderLayout logoLoader = null;
		for (LogoLoaderLayout itr : logoLoaders) {
			// Takes the first overlay that is free or whose tag is the same object as page, so an
			// overlay already over this page is moved rather than duplicated.
			if (itr.getTag() == null || itr.getTag() == page) {
				logoLoader = itr;
				break;
			}
		}
		
		// No overlay can be reused, so a new one is made with only the second progress bar shown,
		// scaled 0..100.
		if (logoLoader == null) {
			logoLoader = new LogoLoaderLayout(getContext(), null);
			logoLoader.getProgressBar().setVisibility(View.GONE);
			logoLoader.getProgressBar2().setMax(100);
			logoLoader.getProgressBar2().setVisibility(View.VISIBLE);
			addView(logoLoader);
			
			// addView has given the child RelativeLayout params, so this cast holds and the rule
			// can be added.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) logoLoader.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			logoLoaders.add(logoLoader);
		}
		
		logoLoader.setTag(page);
		logoLoader.setLogoVisibility(hideLogo ? View.INVISIBLE : View.VISIBLE);
		logoLoader.getProgressBar2().setVisibility(hideProgress ? View.GONE : View.VISIBLE);
		
		// Example: with x 300 and a logo 80 wide, translation is 260.
		logoLoader.setTranslationX(x - logoLoader.getLogoWidth() / 2f);
		
		if (pdfDocumentController != null) {
			updateLogoProgress(page, logoLoader);
		}
	}
	
	public BaseRenderView getCurrent() {
		return currentView;
	}
	
	/**
	 * The double-page view sees every touch first, while interception itself is left to the
	 * default behaviour.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean dispatchToDoublePageView = (currentView instanceof DoublePageNewspaperView);
		
		if (dispatchToDoublePageView) {
			currentView.dispatchTouchEvent(ev);			
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	/** Pages still loading, by page number, with the x of their middle, as the render view last drew them. */
	public final java.util.Map<Integer, Float> labels = new java.util.HashMap<Integer, Float>();
	/**
	 * The page-to-x set the overlays were last laid out for, compared against labels to skip
	 * redundant work.
	 */
	public final java.util.Map<Integer, Float> shownLabels = new java.util.HashMap<Integer, Float>();
	/**
	 * True while a runnable is queued, so many drawLabel calls in one frame cause one re-layout.
	 */
	public boolean labelsPosted;

	/** The render view starts a new frame: the loaders follow the pages it draws in it. */
	public void clearCache() {
		labels.clear();
		postLabels();
	}

	/** The render view drew a loading page: a loader stands over its middle, x. */
	public void drawLabel(int page, float x, float baseY, float scopeY) {
		labels.put(page, x);
		postLabels();
	}

	/** Moves the loaders once the frame is drawn, and only when the loading pages moved. */
	public void postLabels() {
		if (labelsPosted) {
			return;
		}
		labelsPosted = true;
		// post runs the block later on the UI thread, after the render view has finished reporting
		// the current frame.
		post(new Runnable() {
			@Override
			public void run() {
				// Cleared first so a report arriving after this run queues a new pass.
				labelsPosted = false;
				// Map equality compares every page and x value; an identical frame leaves the
				// overlays where they are.
				if (labels.equals(shownLabels)) {
					return;
				}
				shownLabels.clear();
				shownLabels.putAll(labels);
				// All overlays are freed before reassignment so each shown page ends up with
				// exactly one.
				resetLogos();
				for (java.util.Map.Entry<Integer, Float> label : shownLabels.entrySet()) {
					showLogo(label.getKey(), label.getValue(), false, false);
				}
			}
		});
	}

	public void setPdfDocumentController(ArticleScope pdfDocumentController) {
		this.pdfDocumentController = pdfDocumentController;
	}

}
