package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

/**
 * WebView that shows a URL, an HTML string or a raw HTML resource, and reports its load to a
 * listener.
 */
public class WebViewerLayout extends WebView {

    public interface Listener {
        void onLoadStarted();

        void onProgressChanged(int progress);

        void onTitleReceived(String title);
    }

    public Listener listener;

    public WebViewerLayout(Context context) {
        super(context);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) listener.onTitleReceived(title);
            }
        });
    }

    /**
     * Loads the web content shown for the given page of the app (for a publication, at a width in
     * pixels when one is given): the page the link extender of the web store build (KYM) names for
     * it; a build without that extender names its pages as the web store does.
     */
    public void loadPageContent(app.reader.ui.Destination pageName, app.catalog.sync.Publication newspaper, int width) {
        app.di.ServiceLocator locator = app.di.ServiceLocator.getInstance();
        Object extender = locator.getExtender();
        com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender pages = extender
                instanceof com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender
                ? (com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender) extender
                : new com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender(getContext(),
                        new app.service.registration.ServiceRegistration(locator.getServiceManager(), null, null), locator.getServiceManager());
        loadExternalResource(pages.webContentUrl(pageName, newspaper, width > 0 ? Integer.valueOf(width) : null));
    }

    public final void loadPageContent(app.reader.ui.Destination pageName) {
        loadPageContent(pageName, null, 0);
    }

    public void loadExternalResource(String url) {
        if (listener != null) listener.onLoadStarted();
        loadUrl(url);
    }

    public void loadContent(String html) {
        if (listener != null) listener.onLoadStarted();
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void loadInternalResource(int resourceId) {
        try (InputStream in = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            loadContent(scanner.hasNext() ? scanner.next() : "");
        } catch (java.io.IOException e) {
            loadContent("");
        }
    }
}
