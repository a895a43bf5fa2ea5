/*
 * A RecyclerView adapter that turns a list of top-level filters into chip views. Each chip is
 * inflated with the dp padding of rect converted to pixels. Binding then sets the filter's name in
 * the style's text color and adds a click handler that passes the filter and the tapped view to
 * itemClickListener. The list is stored by reference, so a change to it needs the adapter
 * notified.
 */
package app.news.reader.core.filters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.features.NewsApi;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import app.shared.android.core.filters.TopLevelFilter;

/**
 * The row of top-level filter chips: one chip a filter, showing its name; a tap on a chip tells the
 * listener.
 */
public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The padding inside each chip, in dp. */
    public static final Rect rect = new Rect(12, 0, 12, 0);

    /**
     * Receives the filter bound to the chip and the chip view that was tapped.
     */
    public interface Listener {
        void onFilterClick(TopLevelFilter filter, View view);
    }

    /** Opens what a filter row of the hub picks: its publications' grid, or its filtered list. */
    public interface NewspaperFilterListener {
        void openNewspaper(NewspaperFilter filter, View anchor);

        void openFilter(NewspaperFilter filter, View anchor);
    }

    public final Context context;
    public final List<TopLevelFilter> filters;
    public final FilterStyle style;
    /**
     * The click lambda reads this field at tap time, so an assignment made after binding still
     * applies; while it is null, taps do nothing.
     */
    public Listener itemClickListener;

    public FilterAdapter(Context context, List<TopLevelFilter> filters, FilterStyle style) {
        this.context = context;
        this.filters = filters;
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chip = LayoutInflater.from(context).inflate(R.layout.filter_button, parent, false);
        // Each side of rect is converted from dp separately; top and bottom are 0, so only left
        // and right get padding.
        chip.setPadding(NewsApi.dpToPx(rect.left), NewsApi.dpToPx(rect.top), NewsApi.dpToPx(rect.right), NewsApi.dpToPx(rect.bottom));
        // An empty anonymous holder is enough, because binding looks the title up from itemView
        // each time.
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The filter is captured at each bind, so a recycled chip reports the filter of its
        // current position.
        TopLevelFilter filter = filters.get(position);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(filter.name);
        title.setTextColor(style.textColor);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFilterClick(filter, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
