/*
 * Binds country rows inflated from local_store_language_item, setting each row's title to the
 * country's name and its count to the number. A row's click reports its country, with the filter
 * given at construction, to the listener. The list and filter are kept as given, so changes to the
 * list show only after a notify call.
 */
package com.news.client.app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.sync.CountryItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

/**
 * The countries of the publications filter, each row its name and number of titles; a choice goes
 * to the listener with the filter it narrows.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    public interface Listener {
        void onCountrySelected(CountryItem country, NewspaperFilter filter);
    }

    public final List<CountryItem> countries;
    public final NewspaperFilter filter;
    public Listener listener;

    public CountryAdapter(List<CountryItem> countries, NewspaperFilter filter) {
        this.countries = countries;
        this.filter = filter;
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView count;

        public CountryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here: RecyclerView adds it itself, while parent supplies its
        // layout params.
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // The click captures this country, so a recycled row reports the country of its latest
        // bind.
        CountryItem country = countries.get(position);
        holder.title.setText(country.name);
        // The count is made text first, since setText with an int would look up a string resource.
        holder.count.setText(String.valueOf(country.count));
        // the listener is read at the tap, as the other filter lists do
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCountrySelected(country, filter);
            }
        });
    }
}
