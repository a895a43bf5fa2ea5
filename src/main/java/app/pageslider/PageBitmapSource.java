package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.issue.parse.Page2;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

/**
 * Off the main thread: a page's slider thumbnail from the file PageLoader renders. Without that
 * file the entry is marked loading while the PDF cannot draw the page yet (it is still being
 * downloaded), and failed when the file does not decode; the entry is cached either way.
 */
public class PageBitmapSource implements SingleOnSubscribe<PageSliderController.CacheEntry> {
    public final PageSliderController controller;
    public final Page2 page;
    public final int height;

    public PageBitmapSource(PageSliderController controller, Page2 page, int height) {
        this.controller = controller;
        this.page = page;
        this.height = height;
    }

    @Override
    public void subscribe(SingleEmitter<PageSliderController.CacheEntry> emitter) {
        PageSliderController.CacheEntry entry = new PageSliderController.CacheEntry();
        entry.page = page;
        File file = page.issue.getThumbnailFile(true, page.pageNumber, 0, height);
        if (file.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            entry.bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            entry.isFailed = entry.bitmap == null;
        } else {
            synchronized (controller.pdfPages) {
                entry.isLoading = !controller.pdfPages.contains(page.pageNumber);
            }
        }
        synchronized (controller.bitmapCache) {
            controller.bitmapCache.put(page, entry);
        }
        if (!emitter.isDisposed()) {
            emitter.onSuccess(entry);
        }
    }
}
