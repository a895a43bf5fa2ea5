/*
 * Asks the controller's renderer, page by page, whether it can draw each page, and emits the list
 * of the pages it can.
 */
package app.pageslider;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import pdf.render.PdfPageRenderer;

/**
 * Off the main thread: the numbers of the document's pages that its PDF can draw now.
 */
public class PageSource implements SingleOnSubscribe<List<Integer>> {
    public final PageSliderController controller;

    public PageSource(PageSliderController controller) {
        this.controller = controller;
    }

    @Override
    public void subscribe(SingleEmitter<List<Integer>> emitter) {
        List<Integer> pages = new ArrayList<>();
        PdfPageRenderer renderer = controller.pdfRenderer;
        // Without a renderer or a document, the result is an empty list.
        if (renderer != null && controller.document != null) {
            // Pages are numbered from 1 up to the page count, and the loop stops early once the
            // subscriber disposes. With three pages where only 1 and 3 are ready, the result is
            // [1, 3].
            for (int pageNumber = 1; pageNumber <= controller.document.getPageCount() && !emitter.isDisposed(); pageNumber++) {
                if (renderer.hasPage(pageNumber)) {
                    pages.add(pageNumber);
                }
            }
        }
        emitter.onSuccess(pages);
    }
}
