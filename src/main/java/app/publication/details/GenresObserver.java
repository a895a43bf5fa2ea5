/*
 * Rebinds the publications list toolbar whenever the genre list changes. It passes the
 * controller's view model, that model's current filter and the new genres, then sets up the
 * toolbar's search with the same filter.
 */
package app.publication.details;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import java.util.List;

import app.home.hub.SearchView2;

public final class GenresObserver implements androidx.lifecycle.Observer {
    public final PublicationsListController fragment;
    public final PublicationsListToolbar toolbar;

    public GenresObserver(PublicationsListToolbar publicationsListToolbar, PublicationsListController publicationsListController, View view, boolean z) {
        this.toolbar = publicationsListToolbar;
        this.fragment = publicationsListController;
    }

    @Override
    public void onChanged(Object obj) {
        List list = (List) obj;
        PublicationsListToolbar publicationsListToolbar = this.toolbar;
        // A missing toolbar makes both steps no-ops. The check is repeated because the second step
        // uses the same toolbar through its PublicationsToolbar type.
        if (publicationsListToolbar != null) {
            SearchView2 viewModel = PublicationsListController.getViewModel(this.fragment);
            NewspaperFilter filter = PublicationsListController.getViewModel(this.fragment).getFilter();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "genres");
            publicationsListToolbar.bindFilter(viewModel, filter, list, null);
        }
        PublicationsToolbar publicationsToolbar = this.toolbar;
        if (publicationsToolbar != null) {
            publicationsToolbar.setupSearch(PublicationsListController.getViewModel(this.fragment).getFilter());
        }
    }
}
