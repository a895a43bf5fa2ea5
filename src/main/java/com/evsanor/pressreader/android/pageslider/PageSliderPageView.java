/*
 * Thumbnail view for one slider item, which may cover a range of page numbers. bind attaches a
 * page and the shared controller, sets the root's width to the page image width at the item
 * height, and marks the item current when the current page lies in its range. It then asks for the
 * image. Images come from the controller's LRU cache, guarded by synchronizing on that cache, or
 * are rendered on the io scheduler through a page bitmap source, and are applied on the main
 * thread. loadDisposable holds the one pending load, and cancelLoad disposes it before a new load
 * starts, when the view turns inactive, or when it is unbound.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.features.NewsApi;
import app.issue.imaging.BitmapLoader;
import app.issue.parse.Page2;
import app.pageslider.PageBitmapSource;
import app.pageslider.PageSliderController;

import androidx.collection.LruCache;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class PageSliderPageView extends LinearLayout {

  /**
   * Read once at class load and shared by every instance.
   */
  public static int itemImageHeight = ServiceLocator.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
  public static int itemWidth = ServiceLocator.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);

  public final View rootView;
  public final View currentIndicator;
  public final ImageView previewImage;
  public final TextView pageNumberText;
  public final View divider;
  public View tintView;
  public View logoView;

  public Page2 page;
  public int[] pageNumbers;
  public boolean active;
  public int imageWidth;

  public PageSliderController imageLoader;
  public Disposable loadDisposable;

  public PageSliderPageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(context).inflate(getLayoutId(), this);

    rootView = findViewById(R.id.pageSliderRoot);
    findViewById(R.id.imageParent);
    currentIndicator = findViewById(R.id.viewSliderCurrent);
    divider = findViewById(R.id.viewDivider);
    pageNumberText = findViewById(R.id.txtPageNumber);
    previewImage = findViewById(R.id.imagePreview);
    tintView = findViewById(R.id.imageTint);
    logoView = findViewById(R.id.logo);
  }

  public int getLayoutId() {
    return R.layout.page_slider_page;
  }

  /**
   * Static entry used by the load subscription; it forwards the result to the given view's
   * setImage.
   */
  public static void applyImage(PageSliderPageView view, PageSliderController.CacheEntry entry) {
    view.setImage(entry);
  }

  private void setImage(PageSliderController.CacheEntry entry) {
    previewImage.setImageBitmap(entry.bitmap);
    // The tint covers the image while the entry is still loading. The logo shows in place of a
    // failed or missing bitmap.
    tintView.setVisibility(entry.isLoading ? VISIBLE : INVISIBLE);
    boolean showLogo = entry.isFailed || entry.bitmap == null;
    logoView.setVisibility(showLogo ? VISIBLE : INVISIBLE);
  }

  public void bind(PageSliderController loader, Page2 newValue, Page2 currentPage) {
    Page2 oldValue = this.page;
    this.page = newValue;
    // A null page hides the view, resets the width and cancels any load. Nothing else changes, so
    // the previous controller reference stays set.
    setVisibility(newValue == null ? GONE : VISIBLE);
    if (this.page == null) {
      imageWidth = 0;
      cancelLoad();
      return;
    }

    imageLoader = loader;
    // The loader must be non-null. The returned range is read by its first and last elements
    // below, so it must not be empty.
    this.pageNumbers = loader.getPageNumbers(newValue);

    pageNumberText.setGravity(newValue != null && newValue.issue.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT);
    imageWidth = computeImageWidth();
    // Changes the existing layout params in place, so the root must already have params from
    // inflation.
    rootView.getLayoutParams().width = imageWidth;
    if (NewsApi.isLargeScreen() && newValue != null) {
      pageNumberText.setText(newValue.title);
    }
    // Current when the current page lies between the first and last numbers inclusive. For
    // example, pageNumbers {4, 5} with current page 5 marks the item current, and current page 6
    // does not.
    boolean isCurrent = currentPage != null &&
        currentPage.pageNumber >= pageNumbers[0] && currentPage.pageNumber <= pageNumbers[pageNumbers.length - 1];
    currentIndicator.setVisibility(isCurrent ? VISIBLE : INVISIBLE);
    // The divider can be absent from the inflated layout, hence the null check.
    if (divider != null) {
      divider.setVisibility(isCurrent ? INVISIBLE : VISIBLE);
    }

    // The logo is 10dp narrower than the image, capped at 60dp. For example, a 50dp-wide image
    // gives a 40dp logo, and a 100dp-wide image gives 60dp.
    logoView.getLayoutParams().width = Math.min(imageWidth - NewsApi.dpToPx(10), NewsApi.dpToPx(60));

    // The old bitmap is cleared and its load cancelled only when the page changes. Rebinding the
    // same page keeps the shown image until the request below replaces it.
    if (oldValue == null || !oldValue.equals(newValue)) {
      cancelLoad();
      previewImage.setImageBitmap(null);
    }
    // Active and not forced, so a load already running is left alone, and a cached entry is shown
    // without a new load.
    requestImage(true, false);
  }

  public int computeImageWidth() {
    return BitmapLoader.loadBounds(page.issue.getPageSource(), page.pageNumber, 0, itemImageHeight).outWidth;
  }

  public static int getImageHeight() {
    return itemImageHeight;
  }

  public void cancelLoad() {
    if (loadDisposable != null && !loadDisposable.isDisposed()) {
      loadDisposable.dispose();
    }
    loadDisposable = null;
  }

  /**
   * Expects bind to have set imageLoader and page; both are used without null checks.
   */
  public final void loadImage() {
    cancelLoad();
    PageSliderController loader = imageLoader;
    Page2 page = this.page;
    int pageImageHeight = getPageImageHeight();
    LruCache<Page2, PageSliderController.CacheEntry> cache = loader.bitmapCache;
    Single single = null;
    // a usable cached bitmap is emitted directly, otherwise the page is rendered in the background
    synchronized (cache) {
      PageSliderController.CacheEntry entry = loader.bitmapCache.get(page);
      if (entry != null) {
        Bitmap bitmap = entry.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
          // A cached bitmap still flagged as loading loses that flag once its page number is in
          // the controller's pdfPages. The entry is emitted either way.
          if (entry.isLoading && !entry.isFailed) {
            java.util.Set<Integer> pages = loader.pdfPages;
            if (pages != null && pages.contains(page.pageNumber)) {
              entry.isLoading = false;
            }
          }
          single = Single.just(entry);
        }
      }
    }
    // With no usable entry, the page is rendered through PageBitmapSource on the io scheduler.
    // This starts after the cache lock is released, so rendering never holds the cache.
    if (single == null) {
      PageBitmapSource source = new PageBitmapSource(loader, page, pageImageHeight);
      single = Single.create(source).subscribeOn(Schedulers.io());
    }
    // The result is applied on the main thread. Errors go to RxJava's default handler for a
    // missing error consumer.
    loadDisposable = single
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result -> applyImage(PageSliderPageView.this, (PageSliderController.CacheEntry) result),
            Functions.ON_ERROR_MISSING);
  }

  /**
   * When inactive, any load is cancelled. forceLoad always starts a fresh load. Otherwise, when no
   * load is pending, it shows the cached entry or starts a load.
   */
  public void requestImage(boolean active, boolean forceLoad) {
    if (page == null) {
      return;
    }
    this.active = active;
    if (active) {
      if (forceLoad) {
        loadImage();
      } else if (loadDisposable == null || loadDisposable.isDisposed()) {
        PageSliderController loader = imageLoader;
        Page2 page = this.page;
        PageSliderController.CacheEntry entry;
        synchronized (loader.bitmapCache) {
          PageSliderController.CacheEntry cached = loader.bitmapCache.get(page);
          // A non-failed entry still flagged as loading is dropped once its page is in pdfPages.
          // The lookup below then misses, and a fresh load replaces the stale image.
          if (cached != null && !cached.isFailed && cached.isLoading) {
            java.util.Set<Integer> pages = loader.pdfPages;
            if (pages != null && pages.contains(page.pageNumber)) {
              loader.bitmapCache.remove(page);
            }
          }
          // Read again inside the same lock, so the decision reflects the cache after any removal.
          entry = loader.bitmapCache.get(page);
        }
        if (entry != null) {
          setImage(entry);
        } else {
          loadImage();
        }
      }
    } else {
      cancelLoad();
    }
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public int getPageImageHeight() {
    return itemImageHeight;
  }
}
