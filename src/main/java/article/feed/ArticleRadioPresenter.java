/*
 * Presenter for one parsed article rather than a whole issue. It wraps the article in the feed
 * model, and playCurrent publishes it with action code 0. Navigation, section and state-saving
 * methods do nothing, the list getters return null, and the total count is -1.
 */
package article.feed;

import java.util.List;
import java.util.Locale;

import app.issue.parse.Article;
import app.reader.model.ArticleSlot;
import app.feed.model2.Section2;

public final class ArticleRadioPresenter extends RadioPresenter {
    public final app.feed.model2.Article item;
    public final Article article;

    public ArticleRadioPresenter(Article article) {
        this.article = article;
        item = new app.feed.model2.Article(article);
        // Publishing a placeholder at once lets radioItemSubject subscribers see an item without
        // any load. The subject already exists because RadioPresenter's constructor ran first.
        radioItemSubject.onNext(new EmptyRadioListener());
    }

    @Override
    public String getLanguage() {
        String language;
        Article article = item.sourceArticle;
        // Falls back to the English code "en" when there is no source article or it has no
        // language.
        if (article == null || (language = article.language) == null) {
            Locale locale = Locale.ENGLISH;
            language = locale.getLanguage();
        }
        return language;
    }

    @Override
    public void playCurrent() {
        publishAction(new ArticleSlot(item, 0));
    }

    @Override
    public boolean isRadioEnabled() {
        return true;
    }

    @Override
    public boolean canOpenArticle(int i, String str) {
        return false;
    }

    @Override
    public List<app.feed.model2.Article> getSectionArticles(int i) {
        return null;
    }

    @Override
    public List<Section2> getSections() {
        return null;
    }

    @Override
    public List<String> getOpenedArticles() {
        return null;
    }

    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return -1;
    }

    @Override
    public int getArticleIndex() {
        return 0;
    }

    @Override
    public void next() {
    }

    @Override
    public void previous() {
    }

    @Override
    public void jumpToSection(int i) {
    }

    @Override
    public void nextSection() {
    }

    @Override
    public void previousSection() {
    }

    @Override
    public void saveState() {
    }

    @Override
    public void skipForward() {
    }
}
