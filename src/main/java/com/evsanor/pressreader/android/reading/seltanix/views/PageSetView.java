/*
 * Builds page-thumbnail previews for issues. createPreview looks up the thumbnail server URL,
 * sizes an ImageView from the issue's page dimensions with a 400 dp height cap, and loads the
 * image with Glide. It can also overlay a title label, and a click opens the newspaper at that
 * page through the FlowBlockListener. PageSetAdapter calls it for each CardView item, with the
 * title on the first item only. PageSetHolder clears the Glide image when rebound. listener must
 * be set before a preview is clicked.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;
import java.util.Locale;

import app.reader.ui.ItemAdapterBase;
import app.reader.ui.PageViewHolder;
import app.logging.AppLog;
import app.pdf.glide.PdfGlideModule;
import app.core.base.common.data.pdf.glide.transforms.ShadowTransformation;
import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.seltanix.handlers.FlowBlockListener;
import app.core.base.common.reading.flow.pageset.IssueInfo;
import app.opinion.ui.PreviewSizer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class PageSetView extends FrameLayout {

    /**
     * The item view is a CardView raised by 4 dp. preview is set by the adapter and stays null
     * when createPreview returns no image.
     */
    public class PageSetHolder extends PageViewHolder {
        public CardView card;
        public ImageView preview;

        public PageSetHolder(View itemView) {
            super(itemView);
            this.card = ((CardView)itemView);
            card.setElevation(NewsApi.dpToPx(4));

        }

        /**
         * Clears the previous Glide load on this holder's preview, if there is one.
         */
        @Override
        public void bindContent() {
            if (preview != null) {
                PdfGlideModule.clearView(getContext(), preview);
            }
        }
    }

    public class PageSetAdapter extends ItemAdapterBase {
        public List<IssueInfo> items;
        public PreviewSizer layout;
        public PageSetAdapter(List<IssueInfo> items, PreviewSizer layout) {
            this.items = items;
            this.layout = layout;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageSetHolder viewHolder = (PageSetHolder) holder;
            // Empties the recycled card so it does not keep an earlier preview or title label.
            viewHolder.card.removeAllViews();
            // Previews in the list never get a shadow, and only position 0 gets the title label.
            viewHolder.preview = createPreview(items.get(position), false, position == 0, layout, viewHolder.card);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageSetHolder(new CardView(getContext()));
        }
    }

    public FlowBlockListener listener;
    public ImageView previewView;
    /**
     * 400 dp in pixels, computed once when the class loads; it caps the preview height.
     */
    public final static int MAX_HEIGHT;

    static {
        MAX_HEIGHT = NewsApi.dpToPx(400);
    }

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null and adds nothing when there is no network or service, or when the URL is empty.
     * Otherwise it adds the image to container, and also the title when asked, and returns the
     * image view.
     */
    public final ImageView createPreview(final IssueInfo issueInfo, boolean shadow, boolean showTitle, PreviewSizer layout, ViewGroup container) {
        Service currentService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // blockingGet waits on the calling thread until the thumbnail server URL arrives.
        String thumbnailServerUrl = NewsApi.isNetworkConnected() && currentService != null
                ? ImageUrlRepository.fetchThumbnailUrls(currentService).blockingGet() : null;
        if (TextUtils.isEmpty(thumbnailServerUrl)) {
            return null;
        }
        ImageView header = new ImageView(getContext());
        int originalWidth = issueInfo.pageWidth;
        // With a shadow, the width fills layout.width minus the container's horizontal padding and
        // 30 dp; without one, it is the issue's default width.
        int width = shadow ? layout.width - container.getPaddingLeft() - container.getPaddingRight() - NewsApi.dpToPx(30)
                : issueInfo.defaultWidth;
        // The height scales aspectRatio() by width over the page width. Example: width 400 and
        // page width 800 halve it. Above MAX_HEIGHT the height is capped; without a shadow the
        // width shrinks by the same factor. For example, a height of 1500 against a cap of 1000
        // takes a width of 600 down to 400.
        int targetHeight = (int)(issueInfo.aspectRatio() * (1f * width / originalWidth));
        if (targetHeight > MAX_HEIGHT) {
            if (!shadow) {
                width = (int)(1f * MAX_HEIGHT / targetHeight * width);
            }
            targetHeight = MAX_HEIGHT;
        }
        // Locale.US keeps the numbers in ASCII digits. The width parameter is the page's original
        // width rather than the display width, and a missing ticket is sent as an empty value.
        String parameters = String.format(
                Locale.US,
                "?cid=%s&page=%s&date=%s&v=%d&width=%d&ticket=%s",
                issueInfo.cid,
                issueInfo.page,
                issueInfo.date,
                issueInfo.version,
                originalWidth,
                TextUtils.isEmpty(issueInfo.ticket) ? "": issueInfo.ticket);
        String thumbnailUrl = thumbnailServerUrl + parameters;
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(header.getContext())
                .load(thumbnailUrl);
        // A shadowed preview gets a ShadowTransformation; otherwise the image is decoded at the
        // computed size.
        if (shadow) {
            requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new ShadowTransformation()));
        } else {
            requestBuilder = requestBuilder.apply(new RequestOptions().override(width, targetHeight));
        }
        requestBuilder.into(header);
        container.addView(header, new LinearLayout.LayoutParams(width, targetHeight));

        if (showTitle) {
            // The label is 40 dp tall, as wide as the image and aligned to the bottom, so in a
            // frame-style container such as CardView it sits over the lower edge of the image.
            View titleView = LayoutInflater.from(header.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView)titleView.findViewById(R.id.issue)).setText(issueInfo.title);
            ((TextView)titleView.findViewById(R.id.issue_date)).setText(issueInfo.dateLabel);
            LayoutParams params = new LayoutParams(width, NewsApi.dpToPx(40));
            params.gravity = Gravity.BOTTOM;
            container.addView(titleView, params);
        }
        // The click opens the newspaper from the issue's cid, its parsed date and its page. Any
        // exception, such as a date that fails to parse, is logged as a warning and the click does
        // nothing further.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NewspaperInfo info = new NewspaperInfo();
                    info.cid = issueInfo.cid;
                    info.issueDate = IssueInfo.dateFormat.parse(issueInfo.date);
                    info.position = issueInfo.page;
                    listener.onNewspaperStateChanged(info, true);
                } catch (Exception e) {
                    AppLog.warning("PageSetView", "can't open newspaper " + issueInfo.cid + " from " + issueInfo.date + " : " + e.getMessage());
                }
            }
        });
        return header;
    }
}
