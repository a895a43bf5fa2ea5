/*
 * Forwards a country pick from a CountryAdapter to the PublicationsFilterView's current
 * FilterListener by calling its onCitySelected with the same country item and filter.
 */
package app.search;

import app.catalog.sync.CountryItem;
import com.news.client.app.hub.adapters.CountryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterCountryListener implements CountryAdapter.Listener {
    public final PublicationsFilterView view;

    public PublicationsFilterCountryListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // com.news.client.app.hub.adapters.CountryAdapter.Listener
    public void onCountrySelected(CountryItem countryItem, NewspaperFilter newspaperFilter) {
        // Both arguments must be non-null. Either null throws before the listener is looked up.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryItem, "country");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The listener is read on each pick. If none is set, the pick is ignored.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCitySelected(countryItem, newspaperFilter);
        }
    }
}
