package app.reader.client.core.ui.pages;

import app.reader.client.core.ui.pages.contract.PagesLoaderView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads an issue's pages for a page picker; the loads live as long as the presenter's
 * disposables.
 */
public final class PagesPresenter {
    public final PagesLoaderView view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public PagesPresenter(PagesLoaderView view) {
        this.view = view;
    }
}
