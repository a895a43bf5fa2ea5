/*
 * Shows one plain text row per entry of the filter string array, which is read from resources once
 * when the adapter is built. Binding a row sets its text and a click handler, and the listener, if
 * one is set, hears the row's position.
 */
package app.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

/**
 * Lists the my-library filters; a click hands the chosen position to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onFilterSelected(int position);
    }

    private final String[] filters;
    public Listener listener;

    public FilterAdapter(Context context) {
        filters = context.getResources().getStringArray(R.array.my_library_filters);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's single-TextView row layout is what lets onBindViewHolder cast itemView
        // straight to TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(filters[position]);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, not taken from the bind, so a row
                // that has moved reports where it stands now; during a layout pass the library can
                // report NO_POSITION (-1) here.
                listener.onFilterSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }
}
