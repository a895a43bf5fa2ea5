package app.core.dialogs.urls;

/**
 * The addresses of the servers the app's configuration names.
 */
public enum ResourceUrl {
    /** The book server (BookService.baseUrl); null while the configuration names none. */
    BOOK_SERVICES;

    public String getUrl() {
        return app.account.rpc.BookService.getBaseUrl();
    }
}
