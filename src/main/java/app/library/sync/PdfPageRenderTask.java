/*
 * Queued task that renders a library item's PDF at scales fitted to the screen. It measures the
 * page at index 1 from getDocument(1) and calls LibraryItemDownloader.renderAtScale for the
 * shorter screen side. When NewsApi.screenSize is at least 3, it calls it again for the
 * single-page or two-page layout. It stops early if the item is marked, and any Throwable is
 * printed rather than rethrown.
 */
package app.library.sync;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.di.ServiceLocator;
import app.features.NewsApi;
import app.json.JsonUtils;
import app.core.dialogs.TaskQueue;

import ep.odyssey.PdfDocument;

import pdf.scope.ArticleScope;

public class PdfPageRenderTask extends TaskQueue.QueuedTask {

	public final LibraryItemDownloader viewer;

	public PdfPageRenderTask(LibraryItemDownloader newViewer, String tag) {
		super(tag);
		viewer = newViewer;
	}

	@Override
	public void run() {
		Context context = null;
		ArticleScope scopedAccess = null;
		try {
			if (viewer.settings.isMarked()) {
				return;
			}
			context = ServiceLocator.getInstance().context;
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			final DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// Opened here and closed after the try block, whether rendering finished or a
			// Throwable was caught.
			scopedAccess = new ArticleScope(viewer.settings, false);
			PdfDocument startDoc = scopedAccess.getDocument(1);
			if ((startDoc != null) && (startDoc.getPageCount() >= 1)) {
				int width = (int) startDoc.getWidth(1);
				int height = (int) startDoc.getHeight(1);
				if (height > 0 && height > 0) {
					int sw = NewsApi.getNavigationBarHeight(context);
					// Screen height includes the navigation bar, so the first factor fits the page
					// width to the shorter side. With 1080 wide by 1920 tall, no bar and a
					// 600-wide page, that is 1080 / 600 = 1.8.
					int left = metrics.heightPixels + sw;
					int right = metrics.widthPixels;
					int min = Math.min(left, right);
					int source = NewsApi.screenSize;
					if (width > 0) {
						float factor = (float) min / (float) width;
						LibraryItemDownloader.renderAtScale(viewer, factor, scopedAccess);
						// larger screens get a second pass at a layout-dependent scale
						if (!viewer.settings.isMarked() && 3 <= source) {
							if (ServiceLocator.getInstance().getUserSettings().isSinglePageLayout(viewer.settings.getCid())) {
								int spread = Math.max(metrics.heightPixels + sw, metrics.widthPixels);
								factor = (float) spread / (float) width;
							}
							else {
								int fixedExtra = 0;
								if (!ServiceLocator.getInstance().getUserSettings().fullscreen) {
									fixedExtra += JsonUtils.getTopBarHeight() + sw + JsonUtils.getBottomBarHeight()
											+ NewsApi.getActionBarHeight(context);
								}
								// Two-page case: the factor is the smaller of available short-side
								// height over page height and the long side over twice the page
								// width. With a 1080 x 1920 screen, a 600 x 800 page and
								// fullscreen on, that is min(1080/800, 1920/1200) = 1.35.
								int avail = Math.min(metrics.heightPixels + sw, metrics.widthPixels) - fixedExtra;
								float availWidth = (float) Math.max(metrics.heightPixels + sw, metrics.widthPixels) / (2 * width);
								factor = Math.min((float) avail / (float) height, availWidth);
							}
							LibraryItemDownloader.renderAtScale(viewer, factor, scopedAccess);
						}
					}
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
		}
		if (scopedAccess != null) {
			scopedAccess.close();
		}
	}
}
