/*
 * Lists catalog languages as rows showing a display name and a number, with LanguageViewHolder
 * holding the two text views. Each bind sets a LanguageClickHandler that goes through the holder
 * back to this adapter, so the listener used is the one current at tap time. Nothing is reported
 * while the listener is null.
 */
package app.localstore.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.catalog.sync.Language;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final List<Language> languages;
    public final NewspaperFilter filter;
    public LanguageListener listener;

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;
        /**
         * Back reference used by LanguageClickHandler to reach the listener and filter.
         */
        final LanguageAdapter adapter;
        public final TextView title;

        public LanguageViewHolder(LanguageAdapter adapter, View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.adapter = adapter;
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
        }
    }

    public interface LanguageListener {
        void onLanguageClick(Language language, NewspaperFilter newspaperFilter);
    }

    public LanguageAdapter(List<? extends Language> data, NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(filter, "filter");
        // The cast only changes how the list is typed; this class only reads from it and never
        // adds to it.
        this.languages = (List<Language>) data;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        // Size is read from the list as given, so later changes to it show only after the adapter
        // is notified.
        return this.languages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_language_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…uage_item, parent, false)");
        return new LanguageAdapter.LanguageViewHolder(this, (View) inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates LanguageViewHolder.
        LanguageAdapter.LanguageViewHolder holder = (LanguageAdapter.LanguageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Language language = this.languages.get(position);
        Intrinsics.checkNotNullParameter(language, "theLanguage");
        TextView title = holder.title;
        Intrinsics.checkNotNullExpressionValue(title, "title");
        title.setText(language.displayName);
        TextView count = holder.count;
        Intrinsics.checkNotNullExpressionValue(count, "count");
        // The count view shows sortOrder, which the catalog sets to the language's number of titles.
        count.setText(String.valueOf(language.sortOrder));
        // A fresh handler on each bind ties the tap to this position's language, replacing any
        // handler from the view's earlier use.
        holder.itemView.setOnClickListener(new LanguageClickHandler(holder, language));
    }
}
