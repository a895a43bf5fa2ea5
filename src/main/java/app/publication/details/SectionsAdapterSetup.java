/*
 * A Runnable that shows a list of hub sections in a RecyclerView. It creates the hub adapter on
 * first use and reuses it afterwards. The first run builds the adapter from the controller's view
 * model and view lifecycle owner, stores it on the controller, sizes it to the given view's
 * measured width, submits the sections and attaches it. Later runs only submit the new sections to
 * the stored adapter.
 */
package app.publication.details;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.WeakLifecycleBridge;
import app.home.hub.HubView;
import app.localstore.hub.HubAdapter;

public final class SectionsAdapterSetup implements Runnable {
    public final PublicationsHubViewController fragment;
    public final List sections;
    public final RecyclerView recyclerView;
    /**
     * Supplies both the width and the context for a new adapter. Before this view is measured,
     * getMeasuredWidth returns 0.
     */
    public final View view;

    public SectionsAdapterSetup(View view, PublicationsHubViewController publicationsHubViewController, List list, RecyclerView recyclerView) {
        this.view = view;
        this.fragment = publicationsHubViewController;
        this.sections = list;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        HubAdapter hubAdapter = (HubAdapter) this.fragment.adapter;
        if (hubAdapter == null) {
            PublicationsHubViewController publicationsHubViewController = this.fragment;
            HubView hubView = publicationsHubViewController.viewModel;
            // A missing view model aborts creation with UninitializedPropertyAccessException
            // before any adapter is stored.
            if (hubView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            WeakLifecycleBridge<BaseController> viewLifecycleOwner = publicationsHubViewController.getViewLifecycleOwner();
            HubAdapter hubAdapter2 = new HubAdapter(hubView, viewLifecycleOwner);
            hubAdapter2.setListener(new UiFlags(publicationsHubViewController));
            // The adapter is stored before the sections are submitted, so the next run takes the
            // reuse branch.
            publicationsHubViewController.adapter = hubAdapter2;
            hubAdapter2.setWidth(this.view.getMeasuredWidth());
            List list = this.sections;
            Context context = this.view.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "it.context");
            hubAdapter2.submitItems(list, context);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setAdapter(hubAdapter2);
        } else {
            List list2 = this.sections;
            RecyclerView recyclerView2 = this.recyclerView;
            Context context2 = recyclerView2.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "safePublicationSections.context");
            hubAdapter.submitItems(list2, context2);
        }
    }
}
