/*
 * Binds a card for an external collection block: title, avatar and page previews. bind first looks
 * up the block's publication locally to learn its reading direction; when none is found it fetches
 * the page set, then its issue info through IssueFetchFunction, and binds through
 * RightToLeftConsumer, or through CollectionsLoadErrorConsumer with left-to-right on failure.
 * Subscriptions made in bind go into subscriptions, which bindContent clears along with the image
 * loads, so a recycled holder drops pending results.
 */
package app.article.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import com.evsanor.stlouis.android.hc.R;

import app.feed.decor.ColumnSpacingDecoration;
import app.feed.item2.ExternalBlockItem;
import app.feed.item2.FeedItem;
import app.seltanix.handlers.FlowBlockListener;
import pdf.scope.ArticleScope;
import app.opinion.ui.PageSetLayoutManager;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;
import app.features.NewsApi;
import app.pdf.glide.PdfGlideModule;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.seltanix.data.ExternalBlock;
import app.core.base.common.reading.flow.pageset.IssueInfo;
import app.article.actions.model.PageSet;
import app.seltanix.events.ChannelEvent;
import app.events.EventBus;

import java.util.List;

		public class CollectionCardHolder extends ParallaxViewHolder {
		    public static final int DEFAULT_TYPE = 0;
		    public PageSetView pagesFrame;
		    public TextView ownerView;
		    public View contextMenuView;
		    public io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
		    /**
		     * Set in bind and read by the context-menu click at tap time, so the click uses the
		     * latest bind's service.
		     */
		    public Service service;
		    public AvatarView avatarView;
		
		    /**
		     * Inflates the page-set layout into parent without attaching it, since RecyclerView
		     * attaches holder views itself.
		     */
		    public static CollectionCardHolder create(ViewGroup parent) {
		        return new CollectionCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_page_set, parent, false));
		    }

		    public CollectionCardHolder(View view) {
		        super(view);
		        this.ownerView = view.findViewById(R.id.owner);
		        this.pagesFrame = view.findViewById(R.id.pages_frame);
		        this.avatarView = view.findViewById(R.id.avatar);
		        this.contextMenuView = view.findViewById(R.id.image_contextMenu);
		    }
		
		    /**
		     * Rebuilds the preview area from scratch, with removeAllViews dropping the previous
		     * bind's views. No pages leaves the frame empty, one page shows a single card, and
		     * several pages show a horizontal list.
		     */
		    public final void bindCollection(ExternalBlock collectionSet, boolean isRightToLeft, FlowBlockListener handler, PreviewSizer previewSizer) {
		        this.ownerView.setText(collectionSet.title);
		        PageSetView pageSetView = this.pagesFrame;
		        List<IssueInfo> pages = collectionSet.pages;
		        int previewHeight = collectionSet.previewHeight;
		        pageSetView.removeAllViews();
		        pageSetView.listener = handler;
		        if (!pages.isEmpty()) {
		            if (pages.size() == 1) {
		                // a single page is shown in a card
		                Context context = pageSetView.getContext();
		                CardView cardView = new CardView(context);
		                // The card shadow is 2 dp converted to pixels; compat padding keeps room
		                // for that shadow.
		                float elevation = NewsApi.dpToPx(2);
		                cardView.setElevation(elevation);
		                cardView.setUseCompatPadding(true);
		                pageSetView.addView(cardView);
		                pageSetView.previewView = pageSetView.createPreview(pages.get(0), true, true, previewSizer, cardView);
		            } else {
		                // several pages are shown in a horizontal list
		                RecyclerView recyclerView = new RecyclerViewEx(pageSetView.getContext(), null);
		                Context context = pageSetView.getContext();
		                // Orientation 0 is horizontal; reverse layout puts the first page on the
		                // right for right-to-left publications.
		                LinearLayoutManager manager = new PageSetLayoutManager(pageSetView, context, 0, false);
		                manager.setReverseLayout(isRightToLeft);
		                recyclerView.setLayoutManager(manager);
		                recyclerView.setAdapter(pageSetView.new PageSetAdapter(pages, previewSizer));
		                int spacing = NewsApi.dpToPx(20);
		                // 20 dp of spacing between pages; the decoration is also told the
		                // direction and the page list.
		                recyclerView.addItemDecoration(new ColumnSpacingDecoration(isRightToLeft, spacing, pages));
		                int maxHeight = PageSetView.MAX_HEIGHT;
		                // The list is previewHeight capped at MAX_HEIGHT, plus 20 dp for the
		                // spacing, so if 20 dp is 40 px and previewHeight is under the cap, the
		                // height is previewHeight + 40. Width -2 is WRAP_CONTENT.
		                int listHeight = previewHeight > maxHeight ? maxHeight : previewHeight;
		                int layoutHeight = NewsApi.dpToPx(20) + listHeight;
		                pageSetView.addView(recyclerView, new LinearLayout.LayoutParams(-2, layoutHeight));
		            }
		        }
		        // The avatar uses the collection title as its name.
		        this.avatarView.setAvatar(collectionSet.title, collectionSet.avatarUrl);
		        this.contextMenuView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		                PageSet pageSet = new PageSet(collectionSet, CollectionCardHolder.this.service);
		                handler.onSectionOpened(pageSet, CollectionCardHolder.this.contextMenuView);
		            }
		        });
		    }
		
		    @Override
		    public void bindContent() {
		        // Stops image loads on the preview and avatar and disposes pending subscriptions,
		        // so late results cannot land on a reused holder.
		        PdfGlideModule.clearView(this.pagesFrame.getContext(), this.pagesFrame.previewView);
		        PdfGlideModule.clearView(this.itemView.getContext(), this.avatarView);
		        this.subscriptions.clear();
		    }
		
		    @Override
		    public void bind(Service service, FeedItem item, FlowBlockListener handler, ArticleScope hierarchyScope, PreviewSizer previewSizer, ArticleHtmlController.ViewMode viewMode) {
		        ExternalBlockItem blockItem = (ExternalBlockItem) item;
		        this.service = service;
		        ExternalBlock collectionSet = blockItem.block;
		        // A publication found locally gives the reading direction at once, so the card
		        // binds without any network call.
		        Publication publication = ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(collectionSet.cid);
		        if (publication != null) {
		            bindCollection(collectionSet, publication.rightToLeft, handler, previewSizer);
		        } else {
		            // direction unknown locally: look up the issue first
		            this.subscriptions.add(NewsApi.getPageSet(service, collectionSet.key)
		                        .flatMap(new IssueFetchFunction(this, service))
		                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		                    .subscribe(new RightToLeftConsumer(this, collectionSet, handler, previewSizer),
		                            new CollectionsLoadErrorConsumer(this, collectionSet, handler, previewSizer)));
		        }
		        this.subscriptions.add(EventBus.observe(ChannelEvent.class)
		                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer()));
		    }
		}
