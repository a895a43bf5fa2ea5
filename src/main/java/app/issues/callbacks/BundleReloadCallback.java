package app.issues.callbacks;

import a1.n;
import a1.u.b.l;
import a1.u.c.k_2;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.sync.Category;

/**
 * Listener for a category list state: whatever the state holds, it only triggers a publications
 * reload and ignores the categories themselves.
 */
public final class BundleReloadCallback extends k_2 implements l<ViewState<List<? extends Category>>, n> {
    public final PublicationsViewModel presenter;

    public BundleReloadCallback(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.presenter = publicationsViewModel;
    }

    @Override
    public n r(ViewState<List<? extends Category>> viewState) {
        a1.u.c.i.e(viewState, "it");
        // Reloads even when the state carries no value, so empty or failed loads still refresh.
        this.presenter.loadPublications();
        return n.a;
    }
}
