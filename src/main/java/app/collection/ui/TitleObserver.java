/*
 * Fills the toolbar title with the newspaper masthead when a state carries a Publication. This
 * happens only if the controller's collection has a null or empty name. Null states, states
 * without a publication and a missing title view are ignored.
 */
package app.collection.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.article.card.Binder;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import com.evsanor.stlouis.android.hc.R;

public final class TitleObserver implements Observer {
    public final CollectionViewController fragment;

    public TitleObserver(CollectionViewController collectionViewController) {
        this.fragment = collectionViewController;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        TextView textView;
        if (viewState != null) {
            Publication publication = (Publication) viewState.getValue();
            if (publication != null) {
                // The collection comes from getModel(), so the model must already be set when a
                // publication state arrives.
                String str = this.fragment.getModel().getCollection().name;
                boolean noName = true;
                // An empty string counts as no name, the same as null.
                if (str != null && str.length() != 0) {
                    noName = false;
                }
                // The newspaper title is shown only when the collection has no name of its own
                if (noName) {
                    ViewGroup toolbar = this.fragment.toolbar;
                    if (toolbar != null && (textView = (TextView) toolbar.findViewById(R.id.toolbar_title)) != null) {
                        Binder.INSTANCE.bindNewspaperMasthead(this.fragment.getSubscription(), publication, textView, true);
                    }
                }
            }
        }
    }
}
