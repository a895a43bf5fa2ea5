package app.reader.client.core.ui.pages.contract;

/**
 * A view whose page thumbnails a PagesPresenter loads.
 */
public interface PagesLoaderView {
}
