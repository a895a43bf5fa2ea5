/*
 * Builds a new FullTextSearchDatabase on each call to get, over the DatabaseHelper its provider
 * returns.
 */
package app.di;

/** Gives the full-text index of the downloaded issues over the app's database. */
public final class StorageListAdapter implements javax.inject.Provider<app.search2.FullTextSearchDatabase> {
    public final app.di.AppModule module;
    public final javax.inject.Provider<app.core.dialogs.DatabaseHelper> databaseHelperProvider;

    public StorageListAdapter(app.di.AppModule module, javax.inject.Provider<app.core.dialogs.DatabaseHelper> databaseHelperProvider) {
        this.module = module;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public app.search2.FullTextSearchDatabase get() {
        // The helper is fetched at each get, so each returned object wraps whatever helper the
        // provider hands out at that moment.
        return new app.search2.FullTextSearchDatabase(databaseHelperProvider.get());
    }
}
