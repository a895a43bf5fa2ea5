/*
 * Implements an RxJava Single source that makes sure a page's slider thumbnail file has content.
 * It asks the page's library item for the thumbnail file. If that file is empty and the page
 * filter can draw the page, it renders the page from its PdfDocument into the file, trying a
 * second time after a wait of up to about three seconds. Once the file has content, the thumbnail
 * made with the other flag is deleted. All errors are only logged. Unless the subscriber has been
 * disposed, the page is always emitted, and a non-empty file puts its page number into
 * controller.failedPages.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.issue.parse.Page2;
import app.issue.imaging.BitmapLoader;
import app.library.sync.MyLibraryItem;

import ep.odyssey.PdfDocument;

import java.io.File;

import io.reactivex.SingleOnSubscribe;

import pdf.scope.ArticleScope;

/**
 * Renders the slider thumbnail of a page.
 */
public class PageLoader implements SingleOnSubscribe<Page2> {

    public final PageSliderController controller;
    public final Page2 page;
    /**
     * Reports whether a page can be drawn and hands out its PdfDocument. The controller passes its
     * PDF renderer here.
     */
    public final ArticleScope pageFilter;

    public PageLoader(PageSliderController controller, Page2 page, ArticleScope pageFilter) {
        this.controller = controller;
        this.page = page;
        this.pageFilter = pageFilter;
    }

    @Override
    public void subscribe(io.reactivex.SingleEmitter<Page2> emitter) throws Exception {
        File file = null;
        try {
            MyLibraryItem documentState = page.issue;
            // A file of zero length means nothing has been written for this page yet, and that is
            // the only case in which rendering starts.
            file = documentState.getThumbnailFile(true, page.pageNumber, 0, controller.itemImageHeight);
            // Work can be cancelled between slow steps by checking for disposal, so clearing the
            // controller's loadDisposables stops a loader that is waiting in the queue.
            if (emitter.isDisposed()) return;

            if (file.length() == 0) {
                documentState = page.issue;
                if (pageFilter.isPageAvailable(page.pageNumber)) {
                    PdfDocument pdfDocument = pageFilter.getDocument(page.pageNumber);
                    if (pdfDocument != null) {
                        BitmapLoader.Request bitmapRequest = new BitmapLoader.Request();
                        bitmapRequest.fromDocument = true;
                        bitmapRequest.document = pdfDocument;
                        bitmapRequest.options = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which
                        // halves the memory a thumbnail takes.
                        bitmapRequest.options.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (emitter.isDisposed()) return;
                        BitmapLoader.renderPage(file, documentState, page.pageNumber, null, 0, controller.itemImageHeight, bitmapRequest);
                        if (file.length() == 0) {
                            // Wait up to 3 seconds before a second render attempt
                            boolean done;
                            try {
                                // Sleeps 1 ms at a time, up to 3000 times, and checks for disposal
                                // on every pass, so cancelling cuts the wait short. Sleep
                                // granularity can stretch the real wait past 3 s.
                                for (int i = 0; i < 3000 && !emitter.isDisposed(); i++) {
                                    Thread.sleep(1);
                                }
                                done = emitter.isDisposed();
                            } catch (Throwable ignore) {
                                done = true;
                            }
                            if (!done) {
                                BitmapLoader.renderPage(file, documentState, page.pageNumber, null, 0, controller.itemImageHeight, bitmapRequest);
                            }
                        }
                        // Deletes the thumbnail made with the false flag only when this render
                        // produced data.
                        if (file.length() > 0) {
                            File largeFile = documentState.getThumbnailFile(false, page.pageNumber, 0, controller.itemImageHeight);
                            if (largeFile.exists()) {
                                largeFile.delete();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Errors are only printed; the finally block still emits the page.
            e.printStackTrace();
        } finally {
            if (!emitter.isDisposed()) {
                if (file != null && file.length() > 0) {
                    // Locked on the set itself because loadVisiblePages reads failedPages under
                    // the same monitor on another thread.
                    synchronized (controller.failedPages) {
                        controller.failedPages.add(page.pageNumber);
                    }
                }
                emitter.onSuccess(page);
            }
        }
    }
}
