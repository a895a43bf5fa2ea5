/*
 * Holds a horizontal list of articles under a toolbar whose next and previous actions step the
 * list one article at a time. initViews inflates the layout and gives the list a horizontal linear
 * layout manager. On large screens it keeps the list's bottom margin equal to the tools block's
 * laid-out height. The menu's action views take the items' icons and receive the click listeners
 * that drive the stepping.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;
import com.evsanor.stlouis.android.hc.R;

import app.analytics.tracking.CompositeTracker;
import app.di.ServiceLocator;
import app.features.NewsApi;

public class ArticlesView extends FrameLayout {

  public RecyclerView articleList;
  public Toolbar toolbar;
  public ArticleToolsBlock toolsBlock;
  public MenuItem nextItem;
  public MenuItem prevItem;

  public ArticlesView(Context context) {
    super(context);
    CompositeTracker tracker = ServiceLocator.getInstance().analyticsTracker;
    initViews();
  }

  public ArticlesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    CompositeTracker tracker = ServiceLocator.getInstance().analyticsTracker;
    initViews();
  }

  public final void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.article_view, this);

    articleList = findViewById(R.id.articles);
    // Horizontal and not reversed. getCurrentPosition casts the manager back to
    // LinearLayoutManager, so swapping in another type breaks the buttons.
    articleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    toolsBlock = findViewById(R.id.articleToolsBlock);
    toolbar = findViewById(R.id.toolbar);
    if (NewsApi.isLargeScreen()) {
      // getHeight is 0 before layout, so the margin follows the block's laid-out height.
      toolsBlock.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) articleList.getLayoutParams();
        // Params are reset only when the height changed. setLayoutParams requests a new layout,
        // which would otherwise fire this listener again on every pass. For example, a block laid
        // out from top 600 to bottom 720 gives a 120px margin.
        if (layoutParams.bottomMargin != bottom - top) {
          layoutParams.bottomMargin = bottom - top;
          articleList.setLayoutParams(layoutParams);
        }
      });
    }

    final AnimatedPagePreview pagePreview = findViewById(R.id.page_preview);
    findViewById(R.id.bottom_toolbar);

    toolbar.inflateMenu(R.menu.article_menu);

    final Menu menu = toolbar.getMenu();

    nextItem = menu.findItem(R.id.toolbar_btn_next);
    ((ImageView) nextItem.getActionView()).setImageDrawable(nextItem.getIcon());

    prevItem = menu.findItem(R.id.toolbar_btn_prev);
    ((ImageView) prevItem.getActionView()).setImageDrawable(prevItem.getIcon());

    // Listeners go on the action views, because clicks on a custom action view do not reach the
    // menu item's click handling.
    nextItem.getActionView().setOnClickListener(this::onNextClicked);
    prevItem.getActionView().setOnClickListener(this::onPrevClicked);
  }

  public void onNextClicked(View v) {
    int currentPosition = getCurrentPosition();
    // Steps from the first visible item, and an adapter must be set. For example, with 10 items,
    // position 8 scrolls to 9, while position 9 does nothing.
    if (currentPosition < articleList.getAdapter().getItemCount() - 1) {
      articleList.smoothScrollToPosition(currentPosition + 1);
    }
  }

  public void onPrevClicked(View v) {
    int currentPosition = getCurrentPosition();
    // Position 0 stays put, and so does -1 when no item is visible.
    if (currentPosition > 0) {
      articleList.smoothScrollToPosition(currentPosition - 1);
    }
  }

  private int getCurrentPosition() {
    // Returns -1 when no item is visible. A partly visible item still counts as first.
    return ((LinearLayoutManager) articleList.getLayoutManager()).findFirstVisibleItemPosition();
  }

  public ArticleDetailsView getCurrentView() {
    return null;
  }

  public void setNewspaperMode(boolean newspaperMode) {
  }

  public void setExplicitHashtag(String explicitHashtag) {
  }

  public void setIsOnlineFeed(boolean isOnlineFeed) {
  }
}
