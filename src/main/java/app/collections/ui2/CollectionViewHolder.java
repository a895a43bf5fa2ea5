/*
 * Row holder that looks up the title view once at creation, so binding a recycled row only sets
 * text.
 */
package app.collections.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.core.R;

public final class CollectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public CollectionViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.title);
    }
}
