package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import app.article.loader.ArticleLoader;
import app.features.NewsApi;

/**
 * Article view without a translation disclaimer or bottom padding while attached.
 */
public class SimpleArticleView extends ArticleDetailsView {

  /** The source block, and the sponsor block that a sponsored article shows in its place. */
  public final View sourceContainer, sponsorContainer;
  public final TextView sponsorTitle, sponsorSubtitle;
  public final AvatarView sponsorLogo;
  /** Shown in a dialog: the toolbar is white, so its back arrow is drawn dark. */
  public boolean dialogMode;

  public SimpleArticleView(Context context, AttributeSet attrs) {
    super(context, attrs, null, null);
    sourceContainer = findViewById(R.id.source_container);
    sponsorContainer = findViewById(R.id.sponsor_container);
    sponsorTitle = findViewById(R.id.sponsor_title);
    sponsorSubtitle = findViewById(R.id.sponsor_subtitle);
    sponsorLogo = findViewById(R.id.sponsor_logo);
  }

  public void setDialogMode(boolean dialogMode) {
    this.dialogMode = dialogMode;
  }

  /** The back arrow in the toolbar's colours and the article's title on the toolbar. */
  public void updateToolbar() {
    toolbar.getNavigationIcon().setColorFilter(dialogMode ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    updateToolbarTitle(false);
  }

  /** Applies the image width: the header picture is bound to it (0 waits for the view's width). */
  public void setImageMaxWidth(int maxWidth) {
    bindHeaderImage(maxWidth);
  }

  /** Shows the article set on the view, from its service and with its picture, and loads its text. */
  public void loadArticle(ArticleLoader.LoadCallback translation) {
    bindArticle(article, service, key, heroImage, mode, translation);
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
