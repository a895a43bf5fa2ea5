/*
 * Holder factory for the home feed that builds its own holders for view types 16, 17 and 15 and
 * hands every other type to FeedHolderFactory.
 */
package app.reader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.view.BannersView;

import app.home.hub2.BannersViewHolder;
import app.home.hub2.PublicationsHomeViewHolder;
import app.seltanix.handlers.FlowBlockListener;
import app.article.card.FeedHolderFactory;
import app.article.card.LinkSectionHeaderHolder;
import app.article.card.ParallaxViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HomeViewHolderFactory extends FeedHolderFactory {

    /**
     * Receives the close request from the empty state's button.
     */
    private final FlowBlockListener listener;

    public HomeViewHolderFactory(FlowBlockListener listener) {
        this.listener = listener;
    }

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        ParallaxViewHolder holder;
        switch (viewType) {

            case 16:
                // A null parent leaves context null, and checkNotNull then throws.
                Context context = parent != null ? parent.getContext() : null;
                Intrinsics.checkNotNull(context);
                PublicationsHomeView recyclerView2 = new PublicationsHomeView(context, null);
                // Empty view is enabled; its button asks the listener to close, while item clicks
                // do nothing here.
                recyclerView2.setEmptyViewEnabled(true);
                recyclerView2.setListener(new PublicationsHomeView.Listener() {
                    @Override
                    public void onItemClick(View view) {
                        Intrinsics.checkNotNullParameter(view, "view");
                    }

                    @Override
                    public void onEmptyButtonClick(View view) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        listener.onCloseRequested();
                    }
                });
                holder = new PublicationsHomeViewHolder(recyclerView2);
                return holder;
            case 17: {
                // A null parent throws here, before the context is read.
                Intrinsics.checkNotNull(parent);
                Intrinsics.checkNotNullParameter(parent, "parent");
                Context context2 = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "parent.context");
                BannersView bannersView = new BannersView(context2, null);
                BannersViewHolder b2 = new BannersViewHolder(bannersView);
                return b2;
            }
            case 15: {
                // Type 15 uses the link section header's inflate3 layout.
                holder = LinkSectionHeaderHolder.Companion.inflate3(parent);
                return holder;
            }
            default:
                // Any other type goes to the base factory, whose result must not be null.
                holder = super.createViewHolder(parent, viewType);
                Intrinsics.checkNotNullExpressionValue(holder, "super.createViewHolder(parent, viewType)");
                return holder;


        }

    }
}
