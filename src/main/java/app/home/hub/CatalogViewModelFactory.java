package app.home.hub;

import android.app.Application;
import android.os.Bundle;

/**
 * Factory that hands out a PublicationDetailsViewModel built from the application, arguments
 * bundle and router given at construction.
 */
public final class CatalogViewModelFactory extends k1.p.y {

    public final Application application;
    public final Bundle args;
    public final k.c.a.i router;

    public CatalogViewModelFactory(Application app, Bundle args, k.c.a.i router) {
        super(app);
        a1.u.c.i.e(app, "app");
        a1.u.c.i.e(args, "args");
        a1.u.c.i.e(router, "router");

        this.application = app;
        this.args = args;
        this.router = router;
    }

    @Override
    public <T extends k1.p.x> T a(Class<T> modelClass) {
        a1.u.c.i.e(modelClass, "modelClass");
        // The requested class is not checked; every call returns a PublicationDetailsViewModel
        // cast to T.
        return (T) new PublicationDetailsViewModel(application, args, router);
    }

}
