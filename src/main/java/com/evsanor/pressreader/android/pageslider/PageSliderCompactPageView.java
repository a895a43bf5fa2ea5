/*
 * Page thumbnail for the compact slider. It keeps the base view's binding and loading but inflates
 * a compact layout and measures image width at the compact image height. Both sizes are read once
 * from resources, through the service locator's context, when the class is loaded.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.issue.imaging.BitmapLoader;

public class PageSliderCompactPageView extends PageSliderPageView {

  public static int compactImageHeight = ServiceLocator.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
  public static int compactItemWidth = ServiceLocator.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);

  public PageSliderCompactPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int computeImageWidth() {
    return BitmapLoader.loadBounds(page.issue.getPageSource(), page.pageNumber, 0, compactImageHeight).outWidth;
  }

  @Override
  public int getLayoutId() {
    return R.layout.page_slider_page_compact;
  }
}
