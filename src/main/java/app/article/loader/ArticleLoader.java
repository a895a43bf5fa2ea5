package app.article.loader;

/**
 * Loads articles for the reader; a finished load is handed on as a {@link LoadCallback}.
 */
public final class ArticleLoader {

    private ArticleLoader() {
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
