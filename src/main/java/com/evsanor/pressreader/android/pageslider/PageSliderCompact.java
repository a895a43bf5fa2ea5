/*
 * Compact page slider that supplies its own layout and shows the section strip only on large
 * screens. It overlaps neighbouring thumbnails through item offsets. Its adapter sizes each page
 * from the image bounds at the compact image height and builds compact view holders. Clicking a
 * page makes it current in the shared controller, switches the active list back to the page list,
 * scrolls to it, and then reports the new page index.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.features.NewsApi;
import app.issue.imaging.BitmapLoader;
import app.issue.parse.Page2;
import app.pageslider.CompactPageViewHolder;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;

public class PageSliderCompact extends PageSliderView {

  public PageSliderCompact(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (NewsApi.isLargeScreen()) {
      findViewById(R.id.sectionViewParent).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }
  }

  @Override
  public int getLayout() {
    return R.layout.page_slider_compact;
  }

  @Override
  public RecyclerView.ItemDecoration createPageItemDecoration() {
    return new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets -8dp on both sides, so neighbours overlap by 16dp. The first item
        // instead gets +8dp on its left, and the last gets +8dp on its right. For example, with 5
        // items, position 4 gets (-8dp, 0, +8dp, 0). A single item only gets the left correction
        // because of the else-if.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        final int offset = NewsApi.dpToPx(8);
        int l = -offset, r = -offset;
        if (position == 0) {
          l = offset;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
          r = offset;
        }
        outRect.set(l, 0, r, 0);
      }
    };
  }

  @Override
  public PageSliderAdapter createPageAdapter() {
    return new PageSliderAdapter(BaseNavigator.findActivity(getContext()), controller) {
      @Override
      public int measurePageWidth(Page2 page) {
        // Width of the page image scaled to the compact image height, read from the bounds the
        // loader reports.
        return BitmapLoader.loadBounds(page.issue.getPageSource(), page.pageNumber, 0, PageSliderCompactPageView.compactImageHeight).outWidth;
      }

      @Override
      public PageViewHolder createViewHolder() {
        return new CompactPageViewHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
      }

      @Override
      public void onPageClick(PageSliderPageView v) {
        try {
          PageSliderCompact.this.controller.setCurrentPage(v.page);
          PageSliderCompact.this.activeList = PageSliderCompact.this.pageList;
          PageSliderCompact.this.scrollToCurrentPage(false, false);
        } finally {
          PageSliderCompact.this.onPageIndexChanged(v.page.pageNumber);
        }
      }
    };
  }

  @Override
  public int getPagesHeight() {
    // Thumbnail row height is the compact image height plus 40dp, or 0 when thumbnails are hidden.
    return showThumbnails ? getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) + NewsApi.dpToPx(40) : 0;
  }

  @Override
  public boolean isTabletMode() {
    // Always reports tablet mode, whatever the screen size.
    return true;
  }

  @Override
  public void resetToPages() {
  }
}
