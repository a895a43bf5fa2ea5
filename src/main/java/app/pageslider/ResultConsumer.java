package app.pageslider;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * On the main thread: records the pages the PDF can draw and, while the slider is shown, loads
 * the thumbnails that became possible.
 */
public class ResultConsumer implements Consumer<List<Integer>> {
    public final PageSliderController controller;

    public ResultConsumer(PageSliderController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(List<Integer> pages) {
        synchronized (controller.pdfPages) {
            controller.pdfPages.addAll(pages);
        }
        if (controller.visible && !controller.released) {
            controller.loadVisiblePages();
        }
    }
}
