/*
 * An article card with a side image in the compact layout. bindArticle first works out the text
 * width left beside the image, then lets the base class bind, then shares a five-line budget
 * between title and description. Without a description view, loadTopImage sizes the image to the
 * shown title lines plus the status line. computeImageParams hands back the image's current
 * params, so that height is kept.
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
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.util.StringBuilders;

public class CompactImageCardHolder extends ArticleCardHolder {
  /**
   * Pixel width used to measure the title text. It stays 0 until a bind with an image view sets
   * it, and bindArticle skips the line limits while it is not positive.
   */
  public int textWidth = 0;

  @Override
  public boolean showDescription() {
    return false;
  }

  @Override
  public boolean hidesDividerOnImage() {
    return false;
  }

  public CompactImageCardHolder(View itemView) {
    super(itemView);
  }

  public static CompactImageCardHolder create(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact_image, parent, false);
    return new CompactImageCardHolder(view);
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
    // Set before the base bind; loadTopImage also measures with this width. Example: item width
    // 1080, image container left margin 16, image width 300 and a 24px feed margin on each side
    // give 1080 - 316 - 48 = 716.
    if (image != null) {
      int imageContainerSideMargins = ((ViewGroup.MarginLayoutParams)((ViewGroup) image.getParent())
              .getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).width;
      int cellOffSides = 2 * itemView.getResources().getDimensionPixelOffset(
              R.dimen.feed_horizontal_margin);
      textWidth = item.width - imageContainerSideMargins - cellOffSides;
    }

    super.bindArticle(item, listener, articleScope, articlePreviewLayoutManager, mode);

    if (image != null && textWidth > 0) {
      if (description == null) {
        // no description, number of lines limited by 5
        title.setMaxLines(5);
      } else {
        // calculating number of title lines and hiding description if it does not fit into a limit
        final int imageLoadedHeight = image.getLayoutParams().height;

        // using the title paint and limiting by 5 allover number
        Article article = item.article;
        StaticLayout layout = new StaticLayout(article.title.text, title.getPaint(),
                textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);

        // Example: a 2-line title keeps 2 lines and leaves 3 for the description. A title of 5 or
        // more lines uses the whole budget, and the description is hidden with no text.
        final int titleLines = Math.min(5, layout.getLineCount());
        title.setMaxLines(titleLines);

        if (description != null) {
          // calculating is there enough room to show description?
          int descriptionLines = Math.max(0, 5 - layout.getLineCount());
          description.setVisibility(descriptionLines > 0 ? View.VISIBLE : View.GONE);
          description.setMaxLines(descriptionLines);
          description.setText(descriptionLines > 0 ? article.getDescription() : null);

          // The LineLimitListener receives the image height read from its layout params and the
          // description line budget computed here.
          description.addOnLayoutChangeListener(new LineLimitListener(this, description, imageLoadedHeight, descriptionLines));
        }
      }
    }
  }

  @Override
  public void loadTopImage(pdf.scope.ArticleScope articleScope,
                              PreviewSizer articlePreviewLayoutManager, Page page) {
    // without a description the image height follows the title lines and the status line
    if (description == null) {
      // Measures the title's current text, not the article title, and counts only as many lines as
      // the title's maxLines lets it show.
      StaticLayout layout = new StaticLayout(title.getText(), title.getPaint(), textWidth,
              Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
      final int maxTitleLines = Math.min(title.getMaxLines(), layout.getLineCount());

      ViewGroup.MarginLayoutParams statusParams =
              (ViewGroup.MarginLayoutParams) status.getLayoutParams();
      // Example: 3 title lines with the third ending at 180px, a 40px status line and an 8px
      // bottom margin give an image height of 228px.
      int height = layout.getLineBottom(maxTitleLines - 1) + statusParams.height +
              statusParams.bottomMargin;
      image.getLayoutParams().height = height;
    }
    // The base call comes after the height is written, so it sees the adjusted params.
    super.loadTopImage(articleScope, articlePreviewLayoutManager, page);
  }

  /**
   * Ignores availableWidth and page and returns the image's own params object unchanged.
   */
  @Override
  public ViewGroup.LayoutParams computeImageParams(int availableWidth, Page page) {
    // image height is calculated after title lines are known
    return image.getLayoutParams();
  }

}
