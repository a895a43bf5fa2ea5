/*
 * View holder that finds the row's R.id.name text view once, in its constructor, so binding sets
 * the name without another lookup.
 */
package app.seltanix.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

/**
 * A one-line row showing a name.
 */
public class SimpleUserHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;

    public SimpleUserHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
    }
}
