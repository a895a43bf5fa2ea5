/*
 * Share-info adapter whose image request is built against the gift holder's item view rather than
 * the view passed to createRequest.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.core.dialogs.share.ShareInfo;

public class CoverImageProvider extends ShareInfo {
    public final GiftViewHolder holder;

    public CoverImageProvider(GiftViewHolder holder, NewspaperInfo info) {
        super(info);
        this.holder = holder;
    }

    @Override
    public com.bumptech.glide.RequestBuilder createRequest(View view) {
        return buildRequest(this.holder.itemView, 80);
    }
}
