/*
 * Lets an implementer report its translated language code and accept translation load results.
 */
package app.article.actions;

import app.article.loader.ArticleLoader;

public interface TranslationListener {
    String getTranslatedLanguageIso();

    void onTranslationLoaded(ArticleLoader.LoadCallback loadCallback);
}
