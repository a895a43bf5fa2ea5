package app.article.loader;

/**
 * Loads articles for the reader; a finished load is handed on as a {@link LoadCallback}.
 */
public final class ArticleLoader {

    /** The loader the reading views share. */
    public static final ArticleLoader INSTANCE = new ArticleLoader();

    private ArticleLoader() {
    }

    /** The article with its full text, asked from its service (the current one when it names none). */
    public io.reactivex.Observable<app.issue.parse.Article> load(app.issue.parse.Article article) {
        app.core.dialogs.ServiceManager services = app.di.ServiceLocator.getInstance().getServiceManager();
        com.evsanor.pressreader.android.core.Service service = article.serviceName != null ? services.getService(article.serviceName) : services.getCurrentService();
        return app.features.NewsApi.getArticle(service, article.getArticleId()).toObservable();
    }

    /** The outcome of loading an article: the language its text was loaded in. */
    public static class LoadCallback {
        public String languageIso;
        /** The language's name as a reader's choice shows it. */
        public String name;

        public LoadCallback() {
        }

        public LoadCallback(String languageIso, String name) {
            this.languageIso = languageIso;
            this.name = name;
        }
    }
}
