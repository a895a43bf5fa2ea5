package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.stlouis.android.hc.R;

import app.features.NewsApi;

/**
 * Article view without a translation disclaimer or bottom padding while attached.
 */
public class SimpleArticleView extends ArticleDetailsView {

  public SimpleArticleView(Context context, AttributeSet attrs) {
    super(context, attrs, null, null);
  }

  public void updateExtras() {
  }

  @Override
  public void onAttachedHook() {
    translationDisclaimer.setVisibility(GONE);
    // Bottom padding is dropped to 0 on attach and set back to 40dp on detach, the space the
    // disclaimer takes up.
    scrollContainer.setPadding(scrollContainer.getPaddingLeft(), scrollContainer.getPaddingTop(), scrollContainer.getPaddingRight(), 0);
    scrollContainer.requestLayout();
  }

  @Override
  public void onDetachedHook() {
    translationDisclaimer.setVisibility(VISIBLE);
    // Restores the state that onAttachedHook removed so a reused view starts from the default.
    scrollContainer.setPadding(scrollContainer.getPaddingLeft(), scrollContainer.getPaddingTop(), scrollContainer.getPaddingRight(), NewsApi.dpToPx(40));
    scrollContainer.requestLayout();
  }

  @Override
  public int getLayoutId() {
    return R.layout.article_flow_layout_simple;
  }
}
