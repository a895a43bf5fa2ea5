/*
 * Applies a translated article to a details view. It installs the new article, keeping the old
 * translated body when the new one has none, then copies captions and bylines from the translated
 * pages onto new copies of the view's hero and inline images. The matched inline copies replace
 * the article's pages, the header, body and buttons are redrawn, and the hero copy is put first.
 * Finally the view is labelled with the translation language's display name and the listener's
 * loading state ends.
 */
package app.article.actions;

import android.text.TextUtils;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.issue.parse.Article;
import app.issue.parse.Page;
import app.article.loader.ArticleLoader.LoadCallback;
import app.util.format.DateFormats;
import io.reactivex.functions.Consumer;

public final class ArticleTranslationHandler implements Consumer<Article> {

    public final ArticleDetailsView view;
    public final LoadCallback translation;

    public ArticleTranslationHandler(ArticleDetailsView view, LoadCallback translation) {
        this.view = view;
        this.translation = translation;
    }

    @Override
    public final void accept(Article article) {
        ArticleDetailsView view = this.view;
        LoadCallback translation = this.translation;
        // When the incoming article has no translated body of its own, it keeps the one already on
        // the view.
        if (article.translatedBody == null) {
            article.translatedBody = view.article.translatedBody;
        }
        // From here on view.article is the incoming article, so the loop below walks the
        // translated pages.
        view.article = article;
        ArrayList<Page> arrayList = new ArrayList<>();
        Iterator it = view.article.getPages().iterator();
        while (it.hasNext()) {
            Page page = (Page) it.next();
            Page page2 = view.heroImage;
            // The hero image is matched by page id and replaced with a new Page built from it that
            // carries the translated caption and byline, and the header image is rebound each time
            // a page matches.
            if (page2 != null && page.pageId == page2.pageId) {
                Page page3 = new Page(view.heroImage);
                page3.caption = page.caption;
                page3.byline = page.byline;
                view.heroImage = page3;
                view.bindHeaderImage(view.getImageMaxWidth());
            }
            List<Page> list = view.inlineImages;
            // Inline images are matched only while the view still holds its inline list, and every
            // matching pair adds a copy: two inline images with empty urls and one translated page
            // with an empty url yield two copies.
            if (list != null) {
                for (Page page4 : list) {
                    String url = page4.getUrl();
                    String otherUrl = page.getUrl();
                    SimpleDateFormat dateFormat = DateFormats.DEFAULT_FORMAT;
                    // Same image when both urls are empty or they match ignoring case
                    if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(otherUrl))
                            || (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(otherUrl))) {
                        Page page5 = new Page(page4);
                        page5.caption = page.caption;
                        page5.byline = page.byline;
                        arrayList.add(page5);
                    }
                }
            }
        }
        // Only matched inline copies become the article's pages; translated pages that match no
        // inline image are dropped from it.
        view.article.pages = arrayList;
        view.remainingImages = view.article.getPages();
        // Clearing the inline list means a later translation skips inline matching, since the loop
        // above does nothing when the list is null.
        view.inlineImages = null;
        view.updateHeader();
        view.renderArticleBody();
        view.updateButtons();
        Page page6 = view.heroImage;
        if (page6 != null) {
            // This is the same list now stored as the article's pages, so the hero copy lands at
            // index 0 of those pages, after the header, body and buttons were already redrawn.
            arrayList.add(0, page6);
        }
        ((TextView) view.findViewById(R.id.translated_into)).setText(view.getContext().getString(R.string.translated_into, new Object[]{new Locale(translation.languageIso).getDisplayLanguage(Locale.getDefault())}));
        view.onDetachedHook();
        // Loading ends only once the translation has been applied and labelled.
        view.listener.setLoading(false);
    }
}
