/*
 * Shows suggested opinions in a RecyclerView as up to two sections, the user's own opinions and
 * related ones, each led by a header row. setOpinions flattens both lists into items, with a null
 * entry standing for each header. getItemViewType and getItemCount derive the same layout from the
 * SuggestedOpinions counts. Opinion rows are bound through OpinionItemHolder, and a selected
 * opinion is posted to the supplied Handler as a message.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.ServiceLocator;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;
import app.opinions.OpinionItemHolder;
import app.reader.ui.ItemAdapterBase;
import app.suggestions.SuggestedOpinions;
import com.evsanor.stlouis.android.hc.R;
import app.util.StringBuilders;

import java.util.ArrayList;
import java.util.List;

public class SuggestedOpinionsAdapter extends ItemAdapterBase {
    /**
     * Flattened rows: null marks a header slot and every other entry is an Opinion. The list is
     * rebuilt on each setOpinions call.
     */
    public List items;
    public SuggestedOpinions opinions;
    public Handler handler;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(com.facebook.core.R.id.title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is a header. Position 0 is the "my opinions" title when there are my
        // opinions, and any other header is "related".
        if (holder.getItemViewType() == 1) {
            ((HeaderViewHolder) holder).titleView.setText(ServiceLocator.getInstance().context.getString(position == 0 && this.opinions.hasMyOpinions() ? R.string.my_opinions : R.string.related_opinions).toUpperCase());
            return;
        }
        Opinion opinion = (Opinion) this.items.get(position);
        OpinionItemHolder opinionHolder = (OpinionItemHolder) holder;
        opinionHolder.bind(opinion);
        // The divider is hidden on the first row and on any row right after a header slot, so it
        // only separates consecutive opinions.
        opinionHolder.itemView.findViewById(R.id.divider).setVisibility(position == 0 || this.items.get(position + -1) == null ? View.GONE : View.VISIBLE);
        opinionHolder.itemView.findViewById(R.id.opinion_root_container).setVisibility(View.VISIBLE);
        OpinionEvents.bindActions(opinionHolder, new OpinionEvents.OpinionItemCallback() {
            @Override
            public void onOpinionSelected(Opinion selected) {
                Handler handler = SuggestedOpinionsAdapter.this.handler;
                // Message code 100006 carries the selected Opinion as its obj for the handler to
                // act on.
                handler.sendMessage(handler.obtainMessage(100006, selected));
            }

            @Override
            public void onOpinionChanged() {
                ((OpinionItemHolder) holder).bind(opinion);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new HeaderViewHolder(inflater.inflate(R.layout.add_opinion_header, parent, false));
        }
        return new OpinionItemHolder(inflater.inflate(R.layout.add_opinion_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Example with hasMyOpinions true and 2 own opinions: header at 0, own opinions at 1 and
        // 2, header at 3 (2 + 1), related from 4. Otherwise only position 0 is a header.
        return (position == 0 || (this.opinions.hasMyOpinions() && position == this.opinions.myOpinions.size() + 1)) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One header for related when that list is non-empty, one for own opinions when
        // hasMyOpinions is true, plus every opinion. For example, 2 own and 3 related give 1 + 2 +
        // 1 + 3 = 7.
        return (this.opinions.relatedOpinions.size() > 0 ? 1 : 0) + this.opinions.myOpinions.size() + (this.opinions.hasMyOpinions() ? 1 : 0) + this.opinions.relatedOpinions.size();
    }

    /**
     * The constructor calls this before the adapter is used. The header slots are added on the
     * same conditions getItemCount counts, so positions in items match the view types.
     */
    public void setOpinions(SuggestedOpinions opinions2) {
        this.opinions = opinions2;
        this.items = new ArrayList();
        if (opinions2.hasMyOpinions()) {
            this.items.add(null);
        }
        this.items.addAll(opinions2.myOpinions);
        if (opinions2.relatedOpinions.size() > 0) {
            this.items.add(null);
        }
        this.items.addAll(opinions2.relatedOpinions);
    }

    @Override
    public String toString() {
        return StringBuilders.newBuilder(" Adapter ").append(SuggestedOpinionsAdapter.class.getName()).append(" SuggestedOpinionsAdapter").toString() + " Count " + getItemCount();
    }

    public SuggestedOpinionsAdapter(SuggestedOpinions opinions2, Handler recyclerViewClickHandler) {
        setOpinions(opinions2);
        this.handler = recyclerViewClickHandler;
    }
}
