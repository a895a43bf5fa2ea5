/*
 * Shows a newspaper card: a cover in an animated background switcher, a list of issues laid over
 * it, and a favorite button. bind stores the service, issues and sizing, sets the favorite state,
 * lays out the card and starts the cover load. The cover's size later reaches imageBounds, which
 * makes updateLayout size the list and show it. bindContent cancels pending Rx work and Glide
 * loads and empties imageBounds, so a reused holder starts blank.
 */
package app.article.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.account.rpc.FavoriteRequests;
import app.account.rpc.ImageUrlRepository;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.feed.item2.AdBlockItem;
import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.core.dialogs.share.ShareInfo;
import app.pdf.glide.PdfGlideModule;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.utils.DateFormats;

public class NewspaperCardHolder extends ParallaxViewHolder {
    public static final int VIEW_TYPE_NEWSPAPER = 0;

    /**
     * Vertical space in pixels kept above and below the issue list; both offsets feed the card
     * height in updateLayout.
     */
    public final int topOffset = NewsApi.dpToPx(62);
    public final int bottomOffset = NewsApi.dpToPx(108);

    public AnimatedImageSwitcher backgroundSwitcher;

    public final ImageView favoriteIcon;

    public final TextView favoriteText;

    public final ProgressBar favoriteProgress;

    public final NewspaperListView articleList;

    public final View tintView;

    /**
     * A width or height of 0 means no cover size is known yet, so updateLayout keeps the default
     * height and hides the list.
     */
    public final Rect imageBounds = new Rect();

    public com.bumptech.glide.request.target.Target<?> foregroundRequest, backgroundRequest;

    public FlowBlockListener displayMode;

    public Service service;

    public PreviewSizer sizeInfo;

    public Publication article;

    public List<Publication> articles;

    /**
     * Favorite state shown by the button; while a request is in flight it can differ from
     * article.favorite.
     */
    public boolean favorite;

    public View favoriteButton;

    /**
     * Subscriptions of the current binding; bindContent clears them so late results cannot reach a
     * reused holder.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public NewspaperCardHolder(View view) {
        super(view);

        backgroundSwitcher = view.findViewById(R.id.background);

        articleList = view.findViewById(R.id.newspaperListView);

        favoriteIcon = view.findViewById(R.id.favoriteIcon);
        favoriteText = view.findViewById(R.id.favoriteText);
        favoriteProgress = view.findViewById(R.id.favoriteProgress);
        tintView = view.findViewById(R.id.tintView);
        favoriteButton = view.findViewById(R.id.favorite);
        // The new value comes from article.favorite, the last confirmed state, and shows in the UI
        // at once; the publication itself changes only when the request completes.
        favoriteButton.setOnClickListener( v -> {
            boolean favorite = !article.favorite;
            this.favorite = favorite;
            disposables.add(
                new FavoriteRequests().setFavoriteByCid(service, article.cid, favorite)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FavoriteToggleAction(this))
                );
            updateFavoriteState();

        });

        articleList.setListener(new SelectionHandler(this));
    }

    public final void loadBackground(Publication article, boolean animated) {
        Context context = itemView.getContext();

        // Any earlier background load is cancelled first so its drawable cannot arrive after the
        // new one.
        PdfGlideModule.clearTarget(context, backgroundRequest);
        backgroundRequest = null;
        ShareInfo newspaper = new ShareInfo(article);
        // Requests the cover at half the card width, e.g. 540 for a card 1080 pixels wide.
        newspaper.width = (int) (sizeInfo.width / 2.0);
        if (service != null) {
            disposables.add(ImageUrlRepository.fetchThumbnailUrls(service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ImageLoadConsumer(this, context, newspaper, animated),
                            DateFormats.errorConsumer));
        }
    }

    public final void updateLayout() {
        int itemWidth = sizeInfo.width;

        Rect padding = new Rect();
        itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(padding);

        // Example: with a width of 1080 and dpToPx(20) returning 60, the list item width is (1080
        // - 120) / 1.25 = 768.
        int listItemWidth = (int) ((itemWidth - NewsApi.dpToPx(20) * 2) / 1.25f);

        // Without cover bounds the height falls back to the width minus both offsets; with them it
        // follows the cover's aspect ratio, so a 600 by 800 cover gives 768 * 800 / 600 = 1024.
        int listItemHeight = itemWidth - bottomOffset - topOffset;
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            listItemHeight = (int) (1f * listItemWidth * imageBounds.height() / imageBounds.width());
        }
        int itemHeight = listItemHeight + topOffset + bottomOffset;
        itemHeight += padding.top + padding.bottom;

        backgroundSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        tintView.getLayoutParams().width = itemWidth;
        tintView.getLayoutParams().height = itemHeight;
        tintView.requestLayout();

        // The list is bound only once a cover size is known; until then it stays INVISIBLE, which
        // still keeps its space in the layout.
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            articleList.setVisibility(View.VISIBLE);
            articleList.bind(articles, displayMode, sizeInfo, listItemWidth, listItemHeight);
        } else {
            articleList.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateFavoriteState() {
        // Also clears the busy state by hiding the progress bar and enabling the button again; it
        // reads the favorite field, not the publication.
        favoriteProgress.setVisibility(View.INVISIBLE);
        favoriteButton.setEnabled(true);
        favoriteIcon.setImageResource(favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        favoriteText.setText(favorite ? R.string.my_publication : R.string.add_my_publications);
    }

    @Override
    public void bindContent() {
        Context context = itemView.getContext();

        disposables.clear();

        PdfGlideModule.clearView(context, backgroundSwitcher.getBackgroundImage());
        PdfGlideModule.clearView(context, backgroundSwitcher.getForegroundImage());

        PdfGlideModule.clearTarget(context, backgroundRequest);
        backgroundRequest = null;

        PdfGlideModule.clearTarget(context, foregroundRequest);
        foregroundRequest = null;

        articleList.setAdapter(null);

        imageBounds.right = 0;
        imageBounds.bottom = 0;
    }

    @Override
    public void onScroll(int offset) {
        // Halving makes the list move at half the scroll speed. -1 means no offset yet; after that
        // only a smaller value replaces it, so if 300 gives 150, a later 400 gives 200 and is
        // ignored.
        offset /= 2;

        if (parallaxOffset == -1 || parallaxOffset > offset) {
            parallaxOffset = offset;
            articleList.setTranslationX(parallaxOffset);
        }
    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener displayMode,
                     pdf.scope.ArticleScope scope, PreviewSizer sizeInfo, ViewMode viewMode) {
        AdBlockItem adBlockItem = (AdBlockItem) item;
        this.service = service;
        article = adBlockItem.firstIssue;
        articles = adBlockItem.issues;
        // The stored publication is looked up off the main thread; wrapping it in Optional lets a
        // missing one arrive as an empty value, since RxJava 2 rejects null items.
        disposables.add(
            io.reactivex.Single.fromCallable(() -> app.core.dialogs.Optional.of(ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(article.cid)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FavoriteUpdateConsumer(this), DateFormats.errorConsumer)
        );

        // sizeInfo must be set before updateLayout and loadBackground, which both read its width.
        this.sizeInfo =sizeInfo;
        this.displayMode = displayMode;

        favorite = article.favorite;
        updateFavoriteState();

        updateLayout();

        loadBackground(article, false);
    }

    /** Loads the cover of the issue the list settles on. */
    public static final class SelectionHandler implements NewspaperListView.SelectionListener {
        public final NewspaperCardHolder holder;

        public SelectionHandler(NewspaperCardHolder holder) {
            this.holder = holder;
        }
    }
}
