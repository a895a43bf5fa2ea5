package app.opinions;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import app.opinion.Opinion;

/**
 * Row of one opinion: its title, owner name and supporter count. The rows come from several
 * layouts; a view that a layout lacks is skipped.
 */
public class OpinionItemHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView nameText;
    public final TextView countText;
    /** The opinion bound last. */
    public Opinion opinion;

    public OpinionItemHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title);
        nameText = itemView.findViewById(R.id.name);
        countText = itemView.findViewById(R.id.count);
    }

    public void bind(Opinion opinion) {
        this.opinion = opinion;
        if (titleText != null) titleText.setText(opinion.title);
        if (nameText != null) nameText.setText(opinion.name);
        if (countText != null) countText.setText(String.valueOf(opinion.followerCount));
    }
}
