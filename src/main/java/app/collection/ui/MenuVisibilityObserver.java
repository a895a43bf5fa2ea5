/*
 * Shows or hides the collection menu icon in the toolbar from each collections state. A null
 * state, a missing toolbar or a missing icon leaves the icon unchanged.
 */
package app.collection.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.core.dialogs.ViewState;

import com.evsanor.stlouis.android.hc.R;

import java.util.Collection;

public final class MenuVisibilityObserver implements Observer {
    public final CollectionViewController fragment;

    public MenuVisibilityObserver(CollectionViewController collectionViewController) {
        this.fragment = collectionViewController;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        ImageView menuView;
        if (viewState != null) {
            ViewGroup toolbar = this.fragment.toolbar;
            if (toolbar != null && (menuView = (ImageView) toolbar.findViewById(R.id.collection_menu)) != null) {
                // The collection menu is shown only when there are collections to choose from
                androidx.core.view.ViewKt.setVisible(menuView, (viewState instanceof ViewState.Success) && !((Collection) ((ViewState.Success) viewState).value()).isEmpty());
            }
        }
    }
}
