/*
 * Click handler for the share button. It asks the gift holder to fetch the gift's direct link,
 * which shows a progress dialog while the request runs.
 */
package app.article.card;

import android.view.View;

public final class DirectLinkClickListener implements View.OnClickListener {
    public final GiftViewHolder host;

    public DirectLinkClickListener(GiftViewHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.requestDirectLink();
    }
}
