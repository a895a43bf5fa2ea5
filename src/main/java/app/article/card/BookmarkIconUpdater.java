/*
 * Styles an article card's bookmark icon through one shared Kotlin function object. Invoking it
 * with a card holder may first hide the card's status text, depending on app mode. It then sets a
 * filled or outline bookmark drawable and tints it. ParallaxViewHolder.bindBookmarkIcon stores
 * INSTANCE as an ArticleCardHolder's bindCallback, so the holder decides when it runs.
 */
package app.article.card;

import android.view.View;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.stlouis.android.hc.R;

import app.issue.parse.Article;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookmarkIconUpdater extends Lambda<Unit> implements Function1<ArticleCardHolder, Unit> {
    /**
     * The function keeps no state, so one shared instance serves every card.
     */
    public static final BookmarkIconUpdater INSTANCE = new BookmarkIconUpdater();

    public BookmarkIconUpdater() {
        // Arity 1 matches Function1: the function takes exactly one argument, the card holder.
        super(1);
    }

    /**
     * Returns Unit.INSTANCE after its side effects on the holder's views. A null holder fails the
     * Kotlin null check with an exception before any view is touched.
     */
    @Override
    public Unit invoke(ArticleCardHolder articleCardHolder) {
        Intrinsics.checkNotNullParameter(articleCardHolder, "it");
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        AppSettings appSettings = serviceLocator.getAppSettings();
        // Status is hidden only when both conditions hold: smart-edition mode, and a news-feed API
        // other than PublicationsRSSFeed. Otherwise its visibility is left as it was.
        if (appSettings.getAppMode().isSmartEdition() && appSettings.getOemBuildParams().getNewsFeedApi() != AppSettings.StartScreen.PublicationsRSSFeed) {
            TextView statusView = articleCardHolder.status;
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
        }
        ArticleItem model = articleCardHolder.model;
        Article article = model != null ? model.article : null;
        String bookmarkId = article != null ? article.bookmarkId : null;
        // Either a non-null bookmarkId or isBookmarked() counts as bookmarked. A card with no
        // model or no article falls through to the outline branch.
        if (bookmarkId != null || (article != null && article.isBookmarked())) {
            ImageView contextMenuView = articleCardHolder.contextMenu;
            if (contextMenuView != null) {
                contextMenuView.setImageResource(R.drawable.ic_bookmark_filled);
                Context context = contextMenuView.getContext();
                // SRC_IN recolours the drawable's opaque pixels with the main green colour and
                // keeps its shape.
                contextMenuView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN));
            }
        } else {
            ImageView contextMenuView = articleCardHolder.contextMenu;
            if (contextMenuView != null) {
                contextMenuView.setImageResource(R.drawable.ic_bookmark);
                Context context = contextMenuView.getContext();
                // The tint is set in this branch too, so a reused view that last showed a
                // bookmarked article does not keep the green.
                contextMenuView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.grey_light), PorterDuff.Mode.SRC_IN));
            }
        }
        return Unit.INSTANCE;
    }
}
