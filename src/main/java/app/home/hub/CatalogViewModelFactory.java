/*
 * ViewModel factory that stores an application, an argument bundle and a Conductor router, and
 * builds a PublicationDetailsViewModel from them.
 */
package app.home.hub;

import android.app.Application;
import android.os.Bundle;

public final class CatalogViewModelFactory extends androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory {

    public final Application application;
    public final Bundle args;
    public final com.bluelinelabs.conductor.Router router;

    public CatalogViewModelFactory(Application app, Bundle args, com.bluelinelabs.conductor.Router router) {
        super(app);
        // A null args or router throws here, before any field is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(args, "args");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(router, "router");

        this.application = app;
        this.args = args;
        this.router = router;
    }

    @Override
    public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is checked for null but otherwise ignored. Every call returns a new
        // PublicationDetailsViewModel through an unchecked cast to T.
        return (T) new PublicationDetailsViewModel(application, args, router);
    }

}
