/*
 * Opens an article in a dialog over the newspaper view when a load is requested. It builds a
 * SimpleArticleView in a light theme and links it to the view's PDF controller and to a listener
 * holding the dialog. It fills in the article, the service and the image list, and chooses a hero
 * image page. If the article has a sponsor, the sponsor block replaces the source. The toolbar is
 * styled for dialog mode, loading starts with the caller's callback, and then the dialog is shown.
 */
package app.torsatra;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.article.actions.SimpleArticleClickListener;
import app.news.reader.main.feed.article.details.ArticleCallbacks;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.article.loader.ArticleLoader;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;
import com.evsanor.stlouis.android.hc.R;


public final class ArticleOpener implements ArticleCallbacks.ArticleLoadCallback {
    public final NewspaperView newspaperView;
    public final Article article;

    public ArticleOpener(NewspaperView newspaperView, Article article) {
        this.newspaperView = newspaperView;
        this.article = article;
    }

    @Override
    public final void openArticle(ArticleLoader.LoadCallback loadCallback) {
        NewspaperView newspaperView = this.newspaperView;
        Article article = this.article;
        // The article view uses the window content's context wrapped in the light theme, with no
        // attribute set.
        SimpleArticleView simpleArticleView = new SimpleArticleView(new ContextThemeWrapper(newspaperView.windowContent.getContext(), R.style.Theme_Pressreader_Light), null);
        simpleArticleView.setPdfController(newspaperView.pdfController);
        // The dialog builder uses the newspaper view itself as its context.
        AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
        builder.setView(simpleArticleView);
        AlertDialog dialog = builder.create();
        // The listener is created after create() so it can hold the dialog instance.
        simpleArticleView.setListener(new ArticleDetailsListener(newspaperView, simpleArticleView, dialog));
        // The service is found by the service name of the open library item.
        Service service = newspaperView.serviceManager.getService(newspaperView.item.getServiceName());
        // The max image width is read before the article fields are replaced and set again after
        // the hero image is chosen.
        int imageMaxWidth = simpleArticleView.getImageMaxWidth();
        simpleArticleView.article = article;
        simpleArticleView.currentArticle = article;
        simpleArticleView.service = service;
        simpleArticleView.remainingImages = article.getRemainingImages();
        Article viewArticle = simpleArticleView.article;
        Page page = viewArticle.defaultPage;
        // The default page is kept only if a hero image is already set; otherwise findPage chooses
        // one.
        if (simpleArticleView.heroImage == null) {
            page = viewArticle.findPage();
        }
        if (page != null) {
            simpleArticleView.heroImage = page;
            // The chosen hero page is removed from remainingImages, so it is not also listed with
            // the other images.
            simpleArticleView.remainingImages.remove(page);
        }
        simpleArticleView.heroImage = page;
        simpleArticleView.setImageMaxWidth(imageMaxWidth);
        // Sponsored articles show the sponsor block instead of the source
        if (article.sponsor != null) {
            simpleArticleView.sourceContainer.setVisibility(View.GONE);
            simpleArticleView.sponsorContainer.setVisibility(View.VISIBLE);
            simpleArticleView.sponsorContainer.setOnClickListener(new SimpleArticleClickListener(simpleArticleView, article));
            simpleArticleView.sponsorTitle.setText(article.sponsor.getTitle());
            simpleArticleView.sponsorSubtitle.setText(article.sponsor.getSubtitle());
            simpleArticleView.sponsorLogo.setAvatar(article.sponsor.getTitle(), article.sponsor.getImageUrl());
        }
        // -16777216 is 0xFF000000, opaque black in ARGB, shown on the white background set below.
        simpleArticleView.toolbar.setTitleTextColor(-16777216);
        simpleArticleView.toolbar.setSubtitleTextColor(-16777216);
        simpleArticleView.toolbar.setBackgroundResource(R.color.white);
        simpleArticleView.setDialogMode(true);
        simpleArticleView.updateToolbar();
        simpleArticleView.updateHeader();
        // Loading starts before the dialog appears, and results go to the caller's callback.
        simpleArticleView.loadArticle(loadCallback);
        dialog.show();
    }
}
