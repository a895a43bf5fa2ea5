/*
 * Adapts the article presenter to the article-open listener interface. Most callbacks do nothing,
 * only check that the presenter is non-null, or forward to the presenter. Callbacks that need the
 * article view fetch it when called and skip their work if it is absent. onViewAttached builds and
 * shows an action sheet for the article, with an optional entry for going back to the original
 * language.
 */
package app.article.actions;

import android.content.Context;
import android.view.View;

import app.article.loader.ArticleLoader;
import app.news.reader.core.reading.flow.sheet.ArticleActionSheet;
import app.issue.parse.Article;
import app.opinion.Opinion;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.search2.SearchRequest;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class ArticleViewCallbacks implements ArticleOpener.ArticleOpenListener {
    public final ArticlePresenter host;

    public ArticleViewCallbacks(ArticlePresenter articlePresenter) {
        this.host = articlePresenter;
    }

    /**
     * This only fails fast on a null presenter; the opinion itself is ignored.
     */
    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onSelected(Opinion opinion) {
        Objects.requireNonNull(this.host);
    }

    /**
     * The presenter's delegate is shared when it is set; otherwise the current article is shared.
     */
    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public Object getSharedObject() {
        ArticlePresenter articlePresenter = this.host;
        Object presenterDelegate = articlePresenter.presenterDelegate;
        return presenterDelegate == null ? articlePresenter.getCurrentArticle() : presenterDelegate;
    }

    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onArticleAdded(Article article) {
    }

    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onArticleRemoved(Article article) {
        this.host.onArticleDownloaded(article);
    }

    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onBookmark(SearchRequest searchRequest) {
        Objects.requireNonNull(this.host);
    }

    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onShare(SearchRequest searchRequest) {
    }

    /**
     * This rebinds the current article with all of the view's present fields, so issueId and
     * pageIndex are not used here.
     */
    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onPageChanged(String issueId, int pageIndex) {
        ArticleDetailsView articleDetailsView = this.host.articleDetailsView.invoke();
        if (articleDetailsView != null) {
            articleDetailsView.bindArticle(articleDetailsView.article, articleDetailsView.service, articleDetailsView.key, articleDetailsView.heroImage, articleDetailsView.mode, articleDetailsView.translation);
        }
    }

    /**
     * Falls back to ViewMode.None both when no view exists and when the view reports a null mode.
     */
    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public ViewMode getMode() {
        ArticleDetailsView articleDetailsView = this.host.articleDetailsView.invoke();
        ViewMode viewMode = articleDetailsView != null ? articleDetailsView.getMode() : null;
        return viewMode != null ? viewMode : ViewMode.None;
    }

    /**
     * Nothing is shown unless the view, the article and the article's language are all present.
     */
    @Override // app.article.actions.ArticleOpener.ArticleOpenListener
    public void onViewAttached(Article article, View view) {
        ArticlePresenter articlePresenter = this.host;
        ArticleDetailsView articleDetailsView = articlePresenter.articleDetailsView.invoke();
        if (articleDetailsView != null && article != null && article.language != null) {
            Context context = articleDetailsView.getContext();
            String language = article.language;
            // This stays null when the article is not translated or is already shown in its own
            // language, and then the sheet gets no original-language entry.
            ArticleLoader.LoadCallback option = null;
            // Offer the original language when the article is shown translated
            if (articleDetailsView.getTranslatedLanguageIso() != null && (!Intrinsics.areEqual(articleDetailsView.getTranslatedLanguageIso(), language))) {
                // Label example: for language "de" under an English default locale, the label
                // reads "German (X)", where X is the show_original string.
                String displayName = new Locale(language).getDisplayName();
                Object[] objArr = {context.getString(R.string.show_original)};
                String format = String.format(" (%s)", Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                option = new ArticleLoader.LoadCallback(language, displayName + format);
            }
            // Before it is shown, the sheet is given the article, the view's current mode and a
            // fetch listener bound to the presenter and the article.
            ArticleActionSheet articleLoadCallback = new ArticleActionSheet(context, option);
            articleLoadCallback.article = article;
            articleLoadCallback.mode = articleDetailsView.getMode();
            articleLoadCallback.callback = new ArticleFetchListener(articlePresenter, article);
            articleLoadCallback.show();
        }
    }
}
