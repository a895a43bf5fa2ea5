package app.core.dialogs.urls;

/**
 * The addresses of the servers the app's configuration names.
 */
public enum ResourceUrl {
    /**
     * The book server: BookService.baseUrl, or, while the configuration names none, the server of the
     * service books load through (where the book requests then go); null while books have no service.
     */
    BOOK_SERVICES;

    public String getUrl() {
        com.evsanor.pressreader.android.core.Service service = app.di.ServiceLocator.getInstance().getServiceManager().getBookService();
        String url = app.account.rpc.BookService.getBaseUrl();
        return url != null || service == null ? url : app.account.rpc.HttpRequestHelper.resolveServerUrl(service);
    }
}
