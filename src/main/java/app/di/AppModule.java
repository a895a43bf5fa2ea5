package app.di;

import android.content.Context;

/**
 * Holds the application context that the components hand out through ContextModule.
 */
public final class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
