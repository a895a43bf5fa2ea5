/*
 * Whenever a publication state arrives, binds that publication's masthead into the toolbar's
 * collections title view, passing along the fragment's subscription.
 */
package app.collections.ui2;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.stlouis.android.hc.R;

import app.article.card.Binder;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

public final class OemTitleObserver implements Observer<ViewState<? extends Publication>> {
    public final CollectionsFragment fragment;

    public OemTitleObserver(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ViewState<? extends Publication> state) {
        // A null state, value, toolbar or title view skips binding, so whatever the title view
        // showed before stays unchanged.
        if (state != null) {
            Publication publication = state.getValue();
            if (publication != null) {
                ViewGroup toolbar = fragment.toolbar;
                if (toolbar != null) {
                    TextView oemTitleView = toolbar.findViewById(R.id.oem_collections_title);
                    if (oemTitleView != null) {
                        Binder.INSTANCE.bindNewspaperMasthead(fragment.getSubscription(), publication, oemTitleView, true);
                    }
                }
            }
        }
    }
}
