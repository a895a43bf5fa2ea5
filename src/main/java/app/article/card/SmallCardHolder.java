/*
 * An article card for the small two-column home-feed layout. After the base binding it tags the
 * view with whether the item is left aligned. It then shares a four-line budget between a larger
 * bold title and the description, and it sizes the image at two thirds of its width.
 */
package app.article.card;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.stlouis.android.hc.R;

import app.feed.item2.ArticleItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.util.StringBuilders;

public class SmallCardHolder extends ArticleCardHolder {
  @Override
  public boolean showDescription() {
    return false;
  }

  @Override
  public boolean hidesDescriptionOnImage() {
    return false;
  }

  public SmallCardHolder(View itemView) {
    super(itemView);
  }

  public static SmallCardHolder create(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_small, parent, false);
    return new SmallCardHolder(view);
  }

  @Override
  public void applyTextSizes() {
    super.applyTextSizes();

    if (title != null) {
      title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
          StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
              "ServiceLocator.getInstance().userSettings", 18));
      title.setTypeface(Typeface.DEFAULT_BOLD);
    }
  }

  @Override
  public void bindArticle(final ArticleItem item, FlowBlockListener listener,
                   pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager,
                   ViewMode mode) {
    super.bindArticle(item, listener, articleScope, articlePreviewLayoutManager, mode);

    // Text width is the item width less 24dp. A non-positive width skips the tag and the line
    // limits.
    int textWidth = item.width - NewsApi.dpToPx(24);

    if (textWidth > 0) {
      // The left-aligned flag is stored as a view tag keyed by a string resource id, so code
      // holding only the view can read it.
      itemView.setTag(R.string.home_feed_single_cell_is_left, Boolean.valueOf(item.leftAligned));

      Article article = item.article;
      StaticLayout layout = new StaticLayout(article.title.text, title.getPaint(), textWidth,
              Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
      // Example: a 2-line title keeps 2 lines and leaves 2 for the description. At 4 or more lines
      // the title is capped at 4 and the description goes GONE.
      final int titleLines = Math.min(4, layout.getLineCount());
      title.setMaxLines(titleLines);

      if (description != null) {
        // calculating is there enough room to show description?
        int descriptionLines = Math.max(0, 4 - layout.getLineCount());
        description.setVisibility(descriptionLines > 0 ? View.VISIBLE : View.GONE);
        description.setMaxLines(descriptionLines);
        // The description text is set even when the description is hidden.
        description.setText(item.article.getDescription());
      }
    }
  }

  /**
   * Before the image is laid out its width is derived from the available width, using integer
   * division. Example: 1000px available with 20px left padding gives (1000 - 60) / 2 = 470 wide
   * and 2 * 470 / 3 = 313 high.
   */
  @Override
  public ViewGroup.LayoutParams computeImageParams(int availableWidth, Page page) {
    // Image width depends on a two column layout, image height is two thirds of its width
    int imageWidth = (image.getWidth() > 0) ? image.getWidth()
            : ((availableWidth - itemView.getPaddingLeft() * 3) / 2);
    ViewGroup.LayoutParams imageParams = image.getLayoutParams();
    imageParams.width = imageWidth;
    imageParams.height = 2 * imageWidth / 3;
    return imageParams;
  }

}
