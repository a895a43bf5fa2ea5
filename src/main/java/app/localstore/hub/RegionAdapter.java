/*
 * Lists regions as rows of title and item count, reusing the language row layout because it offers
 * the same title and count views. Each bind attaches a RegionClickHandler that reaches this
 * adapter's listener through the holder. Unlike the language and genre lists, no filter is kept or
 * passed, only the region.
 */
package app.localstore.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegionAdapter extends RecyclerView.Adapter {
    public final List<Region> regions;
    /**
     * Null until assigned from outside; taps are ignored while it is null.
     */
    public RegionListener listener;

    public final class RegionViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;
        final RegionAdapter adapter;
        public final TextView title;

        public RegionViewHolder(RegionAdapter adapter, View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.adapter = adapter;
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
        }
    }

    public interface RegionListener {
        void onRegionClick(Region region);
    }

    public RegionAdapter(List<Region> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.regions = data;
    }

    @Override
    public int getItemCount() {
        // Counts the list as given, so later edits to it appear only once the adapter is notified.
        return this.regions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The language item layout is shared, so both ids, title and count, must stay in it for
        // this holder.
        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_language_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…uage_item, parent, false)");
        return new RegionAdapter.RegionViewHolder(this, (View) inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates RegionViewHolder.
        RegionAdapter.RegionViewHolder holder = (RegionAdapter.RegionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Region region = this.regions.get(position);
        Intrinsics.checkNotNullParameter(region, "region");
        TextView title = holder.title;
        Intrinsics.checkNotNullExpressionValue(title, "title");
        title.setText(region.getTitle());
        TextView count = holder.count;
        Intrinsics.checkNotNullExpressionValue(count, "count");
        count.setText(String.valueOf(region.getItemsCount()));
        // Replaced on each bind so a recycled view reports the region now at its position.
        holder.itemView.setOnClickListener(new RegionClickHandler(holder, region));
    }
}
