/*
 * An article card for the compact home-feed layout, inflated by create. It enlarges and bolds the
 * title. After the base binding it splits a four-line text budget between the title and the
 * description, measuring the title with a StaticLayout at the card's text width.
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
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.util.StringBuilders;

public class CompactCardHolder extends ArticleCardHolder {
  @Override
  public boolean showDescription() {
    return false;
  }

  public CompactCardHolder(View itemView) {
    super(itemView);
  }

  public static CompactCardHolder create(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact, parent, false);
    return new CompactCardHolder(view);
  }

  /**
   * Runs the base sizing first, then overrides the title size and makes it bold. A layout without
   * a title view keeps the base settings.
   */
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

    Article article = item.article;
    // Text width is the item width less 32dp. If that is not positive, the line limits from the
    // base binding are left as they are.
    int textWidth = item.width - NewsApi.dpToPx(32);

    if (textWidth > 0) {
      StaticLayout layout = new StaticLayout(article.title.text, title.getPaint(), textWidth,
              Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);
      // Four lines are shared between title and description. A title that wraps to 3 lines keeps 3
      // and leaves 1 description line. A title of 4 or more lines is capped at 4, and the
      // description is set to GONE with its text cleared.
      final int titleLines = Math.min(4, layout.getLineCount());
      title.setMaxLines(titleLines);

      if (description != null) {
        // calculating is there enough room to show description?
        int descriptionLines = Math.max(0, 4 - layout.getLineCount());
        description.setVisibility(descriptionLines > 0 ? View.VISIBLE : View.GONE);
        description.setMaxLines(descriptionLines);
        description.setText(descriptionLines > 0 ? article.getDescription() : null);
      }
    }
  }
}
