/*
 * LiveData observer that, for each new Publication, decides whether a header row shows a service
 * spinner. OrderHelper.selectService fills a list and an OrderState for the publication. If the
 * presenter has no fixed service and the list has two or more entries, the spinner gets an adapter
 * over that list, a ServiceSelectionListener tied to the presenter, and an initial selection.
 * Otherwise the spinner is hidden and the bottom padding is removed. No state is kept between
 * calls apart from what is set on the holder's views.
 */
package app.localstore.hub;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.core.dialogs.OrderHelper;
import app.core.dialogs.OrderHelper.OrderState;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.home.hub.HubViewModelContract;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ServiceSpinnerBinder<T> implements Observer<T> {
    public final PublicationHeaderHolder holder;
    public final HubViewModelContract presenter;

    public ServiceSpinnerBinder(PublicationHeaderHolder publicationHeaderHolder, HubViewModelContract hubViewModelContract) {
        this.holder = publicationHeaderHolder;
        this.presenter = hubViewModelContract;
    }

    /**
     * The value is cast to Publication, so this observer must only be attached to a source of
     * Publication values, and a null value fails the checkNotNullExpressionValue below.
     */
    @Override
    public void onChanged(Object t) {
        Objects.requireNonNull(this.holder);
        Publication publication = (Publication) t;
        Intrinsics.checkNotNullExpressionValue(publication, "latest");
        ArrayList arrayList = new ArrayList();
        // OrderState starts with the publication's cid as its issueId; selectService may set
        // orderState.service, which is the second fallback for the initial selection.
        OrderState orderState = new OrderState();
        orderState.issueId = publication.cid;
        OrderHelper.selectService(publication, null, arrayList, orderState);
        ServiceSelectionFrameLayout serviceSelectionFrameLayout = (ServiceSelectionFrameLayout) this.holder.itemView.findViewById(R.id.service_selection_root);
        Spinner spinner = (Spinner) this.holder.itemView.findViewById(R.id.service_spinner);
        // The spinner is only shown when no service is fixed and there is more than one to choose from
        if (this.presenter.getService() == null && arrayList.size() > 1) {
            Intrinsics.checkNotNullExpressionValue(spinner, "spinner");
            spinner.setVisibility(View.VISIBLE);
            View view = this.holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // The bottom padding, equal to the vertical cell spacing, is applied only while the
            // spinner is visible, and the hidden branch resets it to zero.
            serviceSelectionFrameLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing));
            View itemView = this.holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            Context spinnerContext = itemView.getContext();
            ArrayAdapter arrayAdapter = new ArrayAdapter(spinnerContext, 17367048, arrayList);
            arrayAdapter.setDropDownViewResource(17367049);
            spinner.setAdapter((SpinnerAdapter) arrayAdapter);
            spinner.setOnItemSelectedListener(new ServiceSelectionListener(arrayAdapter, this.presenter));
            // The initial selection falls back in order: the presenter's service LiveData value,
            // then the service selectService put into orderState, then the service manager's
            // current service.
            Service service = this.presenter.getServiceLiveData().getValue();
            if (service == null) {
                service = orderState.service;
            }
            if (service == null) {
                ServiceLocator serviceLocator = ServiceLocator.AppContext;
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                service = serviceLocator.getServiceManager().getCurrentService();
            }
            spinner.setSelection(arrayAdapter.getPosition(service), false);
            return;
        }
        Intrinsics.checkNotNullExpressionValue(spinner, "spinner");
        // Reached when the presenter already has a service or the list holds zero or one entry.
        spinner.setVisibility(View.GONE);
        serviceSelectionFrameLayout.setPadding(0, 0, 0, 0);
    }
}
