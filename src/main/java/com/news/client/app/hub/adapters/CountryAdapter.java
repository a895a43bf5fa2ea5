package com.news.client.app.hub.adapters;

import app.catalog.sync.CountryItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * The countries of the publications filter; a choice goes to the listener with the filter it
 * narrows.
 */
public class CountryAdapter {

    public interface Listener {
        void onCountrySelected(CountryItem country, NewspaperFilter filter);
    }
}
