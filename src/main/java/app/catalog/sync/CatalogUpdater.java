/*
 * Keeps one service's local catalog in step with the server. scheduleUpdate reads stored dates
 * from shared preferences, the device language and the hotzone state, and then runs a full update
 * through startUpdate, an items-only refresh through fetchItems and saveItems, or nothing.
 * startUpdate chains RxJava singles that fetch the catalog and subscriptions, load categories and
 * then items, and keeps the subscription in disposables. The volatile updating and itemsLoading
 * flags make repeated calls return early while work is running. clearCatalog is deferred through
 * clearPending during an update, and clearCatalog and clearServiceData both delete the service's
 * rows from the local database.
 */
package app.catalog.sync;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ixnotor.service.SubscriptionManager;
import app.logging.AppLog;
import app.core.events.FilterChangedEvent;
import app.hotzone.HotzoneController;
import app.account.rpc.ItemListParser;
import app.account.rpc.JsonRequest;
import app.account.rpc.LatestIssueInfoCall;
import app.catalog.sync.bundles.DownloadsManager2;
import app.catalog.sync.db.CatalogStateStore;
import app.catalog.sync.db.CategoryStore;
import app.catalog.sync.db.CountryStore;
import app.catalog.sync.db.DbQueryBase;
import app.catalog.sync.db.LanguageStore;
import app.core.catalog.provider.NewspaperProvider;
import app.catalog.sync.db.RegionStore;
import app.features.NewsApi;
import app.di.ServiceLocator;
import app.events.EventBus;

public class CatalogUpdater {
    /**
     * Each preference key prefix gets the service id appended, so every service keeps its own
     * catalog date, items date and language.
     */
    private static final String CATALOG_UPDATE_DATE_KEY = "CatalogUpdateDate_";
    private static final String ITEMS_UPDATE_DATE_KEY = "ItemsUpdateDate_";
    private static final String ITEMS_UPDATE_DATE_LANGUAGE_KEY = "ITEMS_UPDATE_DATE_LANGUAGE_";

    public final Service service;
    // true when no newspaper of the service is stored in the catalog
    public Boolean hasNewspapers;
    /**
     * Set by clearCatalog. Once true, updateWhenIdle does nothing and startUpdate no longer
     * retries itself while offline; this class never sets it back to false.
     */
    public boolean cancelled;
    /**
     * Set by startUpdate when a full update begins. While it is true, startUpdate returns at once,
     * updateWhenIdle keeps polling and clearCatalog only sets clearPending.
     */
    public volatile boolean updating;
    /**
     * Records a clearCatalog call made during an update; clearCatalog resets it when it actually
     * deletes.
     */
    public volatile boolean clearPending;
    /**
     * Holds the update and items subscriptions; clearCatalog clears it, which disposes them,
     * before deleting data.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set in fetchItems and reset in saveItems. While it is set, fetchItems returns an empty list
     * instead of making a second request.
     */
    public volatile boolean itemsLoading;

    /**
     * Scheduling runs inside the constructor, so creating an updater can already start a full
     * update or an items fetch.
     */
    public CatalogUpdater(Service service) {
        this.service = service;
        scheduleUpdate(false);
    }

    /**
     * Deletes the service's issues, sections, newspapers, categories, regions, countries and
     * languages on the caller's database without opening a transaction, so atomicity is up to the
     * caller. Unlike clearCatalog, it leaves bundles, downloads, latest dates, catalog state,
     * preferences and the cached hasNewspapers as they are.
     */
    public void clearServiceData(SQLiteDatabase db) {
        ServiceLocator.getInstance().getIssueStore().deleteForService(db, service.id);
        ServiceLocator.getInstance().getSectionStore().deleteForService(db, service.id);
        ServiceLocator.getInstance().getNewspaperProvider().deleteForService(db, service.id);
        CategoryStore.deleteForService(db, service.id);
        RegionStore.deleteForService(db, service.id);
        CountryStore.deleteForService(db, service.id);
        LanguageStore.deleteForService(db, service.id);
    }

    /**
     * If an update is running the clear is only flagged in clearPending and the method returns
     * without deleting anything; otherwise pending work is disposed first.
     */
    public void clearCatalog() {
        if (updating) {
            clearPending = true;
            return;
        }
        disposables.clear();

        // From here on, the updater stops polling and stops retrying while offline.
        cancelled = true;
        clearPending = false;
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (db != null) {
            try {
                // All deletes share one transaction, so an exception from any store rolls back
                // every delete; the catch only logs it.
                db.beginTransaction();
                ServiceLocator.getInstance().getNewspaperProvider().deleteForService(db, service.id);
                ServiceLocator.getInstance().getIssueStore().deleteForService(db, service.id);
                RegionStore.deleteForService(db, service.id);
                CountryStore.deleteForService(db, service.id);
                LanguageStore.deleteForService(db, service.id);
                db.delete("bundles", "service_id=?", new String[]{String.valueOf(service.id)});
                DownloadsManager2.INSTANCE.deleteForService(db, service.id);
                CategoryStore.deleteForService(db, service.id);
                ServiceLocator.getInstance().getSectionStore().deleteForService(db, service.id);
                // This delete has its own try, so an exception from it is printed and the
                // transaction still commits the other deletes.
                try {
                    db.delete("newspapers_latest_date", "service_id=?", new String[]{String.valueOf(service.id)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CatalogStateStore.deleteForService(db, service.id);
                db.setTransactionSuccessful();
                ServiceLocator.getInstance().databaseHelper.notifyChanged();

                // Marks the cached state as an empty catalog without querying the table, which
                // matches the rows just removed.
                hasNewspapers = true;
            } catch (Exception e) {
                AppLog.error("Catalog", e);
            } finally {
                db.endTransaction();
            }
        }

        // Runs even when no database is open. With the date removed it reads as 0, so the next
        // scheduleUpdate treats the interval as elapsed.
        ServiceLocator.getInstance().getUserSettings().preferences.edit().remove(CATALOG_UPDATE_DATE_KEY + service.id).apply();
    }

    /**
     * Prefers the three-letter ISO code, for example "eng" for English, which can throw when the
     * locale has none. An empty result falls back to the two-letter code and then to the whole
     * locale string. scheduleUpdate compares the result with the stored language.
     */
    public final String getDeviceLanguage() {
        String language = "";
        try {
            language = Locale.getDefault().getISO3Language();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().toString();
        }
        return language;
    }

    /**
     * Returns the cached hasNewspapers value and queries only when it is null. EXISTS yields 1
     * when at least one row matches, which gives false, and 0 for no rows, which gives true. A
     * null cursor leaves the value false. The value stays cached until something reassigns the
     * field.
     */
    public boolean hasNewspapersInDb() {
        if (hasNewspapers == null) {
            Long[] serviceIds = new Long[]{service.id};
            boolean empty = false;
            Cursor cursor = DbQueryBase.rawQuery("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
                    + NewspaperProvider.buildServiceCondition(serviceIds) + " LIMIT 1)", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        empty = cursor.getLong(0) != 1L;
                    }
                } finally {
                    cursor.close();
                }
            }
            hasNewspapers = empty;
        }

        return hasNewspapers;
    }

    public void updateWhenIdle() {
        if (cancelled) {
            return;
        }

        if (updating) {
            // Re-checks every 100 ms on the main handler until the running update ends, then
            // starts a new one. Cancellation stops the loop at the next tick.
            NewsApi.getMainHandler().postDelayed(this::updateWhenIdle, 100);
        } else {
            startUpdate();
        }
    }

    public void startUpdate() {
        if (updating) {
            return;
        }

        if (NewsApi.isNetworkConnected()) {
            // Set before anything is subscribed, so later calls stop at the check above.
            updating = true;
            UpdateState eventState = new UpdateState(this);
            // Fresh empty collections for each update, handed to LibraryLoadFunction together with
            // eventState.
            LinkedList serviceItems = new LinkedList<>();
            HashMap libraryUpdateDates = new HashMap<>();
            HashMap serviceUpdateDates = new HashMap<>();
            HashMap recentUpdateDates = new HashMap<>();
            HashMap bundles = new HashMap<>(20);
            ArrayList categories1 = new ArrayList<>();

            // The catalog request runs on the io scheduler; the steps after it move to the
            // computation scheduler.
            io.reactivex.Single fetchCatalog = io.reactivex.Single.fromCallable(new CatalogSource(eventState)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            // The library step and the subscriptions load run side by side and are zipped through
            // ListKeepFirst; categories load only after both have finished.
            io.reactivex.Single fetchBundles = io.reactivex.Single.zip(
                            fetchCatalog.observeOn(scheduler)
                                    .flatMap(new LibraryLoadFunction(eventState, bundles, serviceUpdateDates, categories1, libraryUpdateDates, recentUpdateDates, serviceItems)),
                            SubscriptionManager.loadSubscriptions(),
                            ListKeepFirst.INSTANCE)
                    .flatMap(new CategoryLoadFunction(this))
                    .observeOn(scheduler);

            // With frequentUpdates, the items load follows the bundles step. Otherwise fetchItems
            // runs alongside it and ItemsSaveReducer combines both results. Either way the outcome
            // reaches UpdateSuccessConsumer or UpdateErrorConsumer.
            io.reactivex.disposables.Disposable updateDisposable = (this.service.frequentUpdates
                    ? fetchBundles.flatMap(new ItemsLoadFunction(this))
                    : io.reactivex.Single.zip(fetchBundles, fetchItems(), new ItemsSaveReducer(this)))
                    .subscribe(new UpdateSuccessConsumer(this), new UpdateErrorConsumer(this));

            // Tracked in disposables, which clearCatalog clears.
            disposables.add(updateDisposable);
        } else if (!cancelled) {
            // Offline, no flag is set and the attempt repeats one minute later unless the updater
            // was cancelled.
            NewsApi.getMainHandler().postDelayed(this::startUpdate, TimeUnit.MINUTES.toMillis(1));
        }
    }

    /** The server asked for the catalog again: a forced update. */
    public void reload() {
        scheduleUpdate(true);
    }

    /**
     * Chooses between a full update, an items-only refresh and nothing. Example: zero tap off, a
     * 60-minute catalog interval, a service without frequentUpdates whose catalog has rows,
     * catalog updated 30 minutes ago and items 90 minutes ago. Then 30 < 60 skips the full update,
     * and 90 ≥ 60 minutes starts an items fetch.
     */
    public void scheduleUpdate(boolean forceUpdate) {
        SharedPreferences preferences = ServiceLocator.getInstance().getUserSettings().preferences;

        String catalogUpdateDateKey = CATALOG_UPDATE_DATE_KEY + service.id;
        String itemsUpdateDateKey = ITEMS_UPDATE_DATE_KEY + service.id;
        String itemsUpdateDateLanguageKey = ITEMS_UPDATE_DATE_LANGUAGE_KEY + service.id;

        String currentLanguage = getDeviceLanguage();
        // A device language that differs from the one saved at the last forced update forces an
        // update.
        if (!currentLanguage.equals(preferences.getString(itemsUpdateDateLanguageKey, ""))) {
            forceUpdate = true;
        }

        if (forceUpdate) {
            // After removal both dates read as 0 below. The current language is then saved, so the
            // same language does not force an update again.
            preferences.edit()
                    .remove(catalogUpdateDateKey)
                    .remove(itemsUpdateDateKey)
                    .remove(itemsUpdateDateLanguageKey)
                    .apply();

            ServiceLocator.getInstance().getUserSettings().preferences.edit().putString(itemsUpdateDateLanguageKey, currentLanguage).apply();
        }

        long catalogUpdateDate = preferences.getLong(catalogUpdateDateKey, 0);

        long catalogUpdateInterval = ServiceLocator.getInstance().getAppConfiguration().catalog.updateInterval;
        // Services with frequentUpdates use a fixed two-minute interval instead of the configured
        // one.
        if (this.service.frequentUpdates) {
            catalogUpdateInterval = TimeUnit.MINUTES.toMillis(2);
        }

        boolean isZeroTapEnabled = ServiceLocator.getInstance().getAppConfiguration().zeroTap.enabled;
        HotzoneController hotzoneController = ServiceLocator.getInstance().getHotzoneController();

        // skip while zero tap is on and the hotzone has not expired yet
        if (forceUpdate || !isZeroTapEnabled || !hotzoneController.active
                || hotzoneController.hotzone.expiresAt <= System.currentTimeMillis() / 1000) {
            // expiresAt is in seconds, so the clock is divided by 1000 before the comparison; a
            // forced update skips the hotzone test entirely.
            long now = System.currentTimeMillis();

            // Math.abs also counts a stored date far enough in the future as elapsed, and a
            // missing date reads as 0 so it counts as elapsed too. For services without
            // frequentUpdates, an empty catalog always leads to a full update.
            if (Math.abs(now - catalogUpdateDate) >= catalogUpdateInterval
                    || (!this.service.frequentUpdates && hasNewspapersInDb())) {
                startUpdate();
            } else {
                long itemsUpdateDate = preferences.getLong(itemsUpdateDateKey, 0);
                // Items are refreshed at most once an hour, and saveItems writes the result on the
                // computation scheduler.
                if (Math.abs(now - itemsUpdateDate) >= TimeUnit.HOURS.toMillis(1)) {
                    disposables.add(fetchItems()
                            .observeOn(io.reactivex.schedulers.Schedulers.computation())
                            .subscribe(this::saveItems, new ItemsErrorConsumer(this)));
                }
            }
        }
    }

    /**
     * For frequentUpdates services, stored items are read on the computation scheduler and passed
     * to fetchLatestIssues; other services pass an empty list.
     */
    public final io.reactivex.Single<List<Publication>> fetchItems() {
        if (itemsLoading) {
            List<Publication> empty = new ArrayList<>();
            return io.reactivex.Single.just(empty);
        }

        // This method does not clear the flag; only saveItems does.
        itemsLoading = true;
        io.reactivex.Single<List<Publication>> issuesSource;
        if (service.frequentUpdates) {
            io.reactivex.Single<List<Publication>> storedItems = io.reactivex.Single.fromCallable(new StoredItemsSource(this));
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            issuesSource = storedItems
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .flatMap(this::fetchLatestIssues);
        } else {
            issuesSource = fetchLatestIssues(new ArrayList<>());
        }

        return issuesSource;
    }

    /**
     * Clears itemsLoading. For a non-empty list it records the items date, writes each
     * publication's latest-issue fields onto its newspapers row by cid and service id, and posts a
     * FilterChangedEvent with the whole list. An empty list changes nothing else, so the hourly
     * items check keeps the old date.
     */
    public final void saveItems(List<Publication> publications) {
        itemsLoading = false;
        if (!publications.isEmpty()) {
            ServiceLocator.getInstance().getUserSettings().preferences.edit()
                    .putLong(ITEMS_UPDATE_DATE_KEY + service.id, new Date().getTime())
                    .apply();

            Long serviceId = service.id;
            if (!publications.isEmpty()) {
                SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        // One ContentValues is reused for every row; each row sets the same eight
                        // keys, so no value carries over from the previous row.
                        ContentValues values = new ContentValues();
                        int batchSize = 0;
                        for (Publication publication : publications) {
                            Date latestDate = publication.latestDate;
                            // Publications without either date are skipped and do not count toward
                            // a batch.
                            if (latestDate != null && publication.activatedDate != null) {
                                values.put("date_latest", Long.valueOf(latestDate.getTime()));
                                values.put("date_activated", Long.valueOf(publication.activatedDate.getTime()));
                                values.put("expunge_version", publication.expungeVersion);
                                values.put("layout_version", Integer.valueOf(publication.layoutVersion));
                                values.put("radio_disabled", Integer.valueOf(publication.radioDisabled));
                                values.put("issue_version", Integer.valueOf(publication.issueVersion));
                                values.put("preview_width", Integer.valueOf(publication.previewWidth));
                                values.put("preview_height", Integer.valueOf(publication.previewHeight));
                                // Only existing rows change; a cid with no newspapers row updates
                                // nothing.
                                db.update("newspapers", values, "cid=? AND service_id=?",
                                        new String[]{publication.cid, String.valueOf(serviceId)});
                                // commit every 500 rows, pause briefly and continue in a new transaction
                                if (++batchSize >= 500) {
                                    // Example: 1,200 updated rows commit at 500 and at 1,000, and
                                    // the last 200 commit at the end. An exception rolls back only
                                    // the rows since the last batch commit.
                                    db.setTransactionSuccessful();
                                    db.endTransaction();
                                    Thread.sleep(100L);
                                    db.beginTransaction();
                                    batchSize = 0;
                                }
                            }
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                }
            }

            // Posted even when no database was available.
            EventBus.instance.subject.onNext(new FilterChangedEvent(this, publications));
        }
    }

    /**
     * Zips two requests. One is LatestIssueInfoCall, built from latestIssues and run on the io
     * scheduler, then flattened by NodeToObservable. The other is the user/getlatestreadissues
     * JSON request, parsed by ItemListParser and mapped by LatestReadIssuesMapper.
     * LatestIssuesMerger builds the resulting list from both.
     */
    public final io.reactivex.Single<List<Publication>> fetchLatestIssues(final List<Publication> latestIssues) {
        Service service = this.service;
        io.reactivex.Single issueInfo = io.reactivex.Single.fromCallable(new LatestIssueInfoCall(latestIssues, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        io.reactivex.Single storedIssues = issueInfo.observeOn(scheduler).flatMap(NodeToObservable.INSTANCE);
        io.reactivex.Single readIssues = new JsonRequest(service, "user/getlatestreadissues")
                .execute()
                .observeOn(scheduler)
                .map(new ItemListParser<>(service));
        return io.reactivex.Single.zip(storedIssues, readIssues.map(new LatestReadIssuesMapper(service)), LatestIssuesMerger.INSTANCE);
    }
}
