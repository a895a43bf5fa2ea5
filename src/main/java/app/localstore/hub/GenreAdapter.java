/*
 * Lists book genres as single-title rows, where each entry pairs a genre with a flag that changes
 * how its title looks. Rows are inflated into GenreViewHolder. Each bind attaches a
 * GenreClickHandler that, on tap, reads the adapter's listener and filter through the holder and
 * reports the genre. With no listener set, taps do nothing.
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

import app.book.model.BookGenre;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class GenreAdapter extends RecyclerView.Adapter {
    public final List<Pair<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;
    /**
     * Read on each tap rather than captured at bind, so it can be assigned or swapped after rows
     * are shown.
     */
    public GenreListener listener;

    public GenreAdapter(List<Pair<BookGenre, Boolean>> data, NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.genres = data;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_genre_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…enre_item, parent, false)");
        return new GenreViewHolder(this, inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates GenreViewHolder.
        GenreViewHolder holder = (GenreViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Pair<BookGenre, Boolean> pair = this.genres.get(position);
        Intrinsics.checkNotNullParameter(pair, "genre");
        // The flag drives both styles. True gives an all-caps title at 60% opacity (alpha 0.6),
        // and false gives normal case at full opacity (alpha 1.0).
        boolean booleanValue = pair.getSecond().booleanValue();
        TextView title = holder.title;
        Intrinsics.checkNotNullExpressionValue(title, "title");
        title.setAllCaps(booleanValue);
        TextView title2 = holder.title;
        Intrinsics.checkNotNullExpressionValue(title2, "title");
        title2.setAlpha(booleanValue ? 0.6f : 1.0f);
        TextView title3 = holder.title;
        Intrinsics.checkNotNullExpressionValue(title3, "title");
        title3.setText(pair.getFirst().name);
        // Rebinding a recycled view replaces its previous click handler with one for the pair at
        // this position.
        holder.itemView.setOnClickListener(new GenreClickHandler(holder, pair));
    }

    public final class GenreViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        final GenreAdapter adapter;

        public GenreViewHolder(GenreAdapter adapter, View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.adapter = adapter;
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    public interface GenreListener {
        void onGenreClick(BookGenre bookGenre, NewspaperFilter newspaperFilter);
    }
}
