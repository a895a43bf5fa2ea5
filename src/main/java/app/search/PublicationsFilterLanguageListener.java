/*
 * Relays a language click from a LanguageAdapter to the PublicationsFilterView's FilterListener by
 * invoking its onCategorySelected with the language and filter as given.
 */
package app.search;

import app.catalog.sync.Language;
import app.localstore.hub.LanguageAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterLanguageListener implements LanguageAdapter.LanguageListener {
    public final PublicationsFilterView view;

    public PublicationsFilterLanguageListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.LanguageAdapter.LanguageListener
    public void onLanguageClick(Language language, NewspaperFilter newspaperFilter) {
        // A null language or filter throws here, before the listener is looked up.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The listener is fetched on each click. With none set, the click is dropped.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(language, newspaperFilter);
        }
    }
}
