package app.home.hub;

import android.app.Application;
import android.os.Bundle;

/**
 * Factory that always returns a SearchResultsViewModel, whatever class is asked for.
 */
public final class SearchViewModelFactory extends k1.p.y {

    public final Application application;
    public final Bundle args;
    public final k.c.a.i router;

    public SearchViewModelFactory(Application app, Bundle args, k.c.a.i router) {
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
        // Unchecked cast; asking for any other class fails only where the result is used.
        return (T) new SearchResultsViewModel(application, args, router);
    }

}
