/*
 * Click handler for a trend tag on the opinion card. It sends the tag's text to the
 * FlowBlockListener as a new query.
 */
package app.article.card;

import android.view.View;

import com.google.gson.JsonElement;

import app.seltanix.handlers.FlowBlockListener;

public class TrendLabelClickListener implements View.OnClickListener {
    public final FlowBlockListener listener;
    public final JsonElement tag;

    public TrendLabelClickListener(OpinionViewHolder opinionViewHolder, FlowBlockListener listener, JsonElement tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // listener must be non-null, and tag must be a JSON primitive for getAsString.
        listener.onQueryChanged(tag.getAsString());
    }
}
