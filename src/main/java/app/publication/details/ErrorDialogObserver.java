/*
 * Shows an alert built by the service locator's dialog factory, with a fixed error title and the
 * received string as its message.
 */
package app.publication.details;

import android.app.Activity;

import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.DialogFactory;
import app.di.ServiceLocator;

public final class ErrorDialogObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;

    public ErrorDialogObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        // Null means there is no error to show. A non-null message first clears the details view
        // model's publication title, then opens the dialog.
        if (str != null) {
            PublicationDetailsFragment.getDetailsViewModel(this.fragment).getPublicationTitle().setValue(null);
            ServiceLocator serviceLocator = ServiceLocator.AppContext;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            DialogFactory dialogFactory = serviceLocator.getDialogFactory();
            Activity activity = this.fragment.getActivity();
            Activity activity2 = this.fragment.getActivity();
            // Reading the title string needs an attached activity, so a detached fragment throws
            // NullPointerException here before any dialog is created.
            kotlin.jvm.internal.Intrinsics.checkNotNull(activity2);
            dialogFactory.createAlert(activity, activity2.getString(R.string.error_dialog_title), str).show();
        }
    }
}
