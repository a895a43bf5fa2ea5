/*
 * Builds the top-level catalog filter list, prunes issue folders on disk, and routes requests to
 * open issues and documents. filterList clones the caller's root filter once per entry:
 * publication types counted in the database, an optional books entry, free titles, then countries
 * gathered from the user's location, service profiles, favorite titles or the device.
 * cleanOldIssueFiles walks the library items before sweeping the storage roots, because the sweep
 * spares the item directories collected in that walk. Opening an issue goes from openOrDownload or
 * openOrFetchIssue through openIssue to openIfAvailable, which runs a license check before
 * OpenArticleAction. The remaining methods are small RecyclerView, Context, Bundle and dialog
 * helpers.
 */
package app.article.share;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.torsatra.BaseReaderActivity;
import app.torsatra.comments.ArticleCommentListener;
import app.torsatra.comments.CancelClickListener;
import app.events.EventBus;
import app.torsatra.filters.FilterComparators;
import app.shared.android.core.filters.TopLevelFilter;
import app.util.io.FileUtils;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Publication;
import app.catalog.sync.db.CountryComparator;
import app.catalog.sync.db.DbQueryBase;
import app.core.catalog.provider.NewspaperProvider;
import app.catalog.sync.db.ServiceComparator;
import app.core.dialogs.BuildFlags;
import app.core.dialogs.LicenseChecker;
import app.core.dialogs.PublicationPeriod;
import app.core.dialogs.UserProfile;
import app.core.dialogs.ViewState;
import app.core.dialogs.urls.ContentStorage;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.library.reader.document.DocumentModel;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.mylibrary.ArticleLoadHandler;
import app.mylibrary.CollectionArgs;
import app.mylibrary.OpenArticleAction;
import app.mylibrary.ShowInfoRunnable;
import app.mylibrary.db.MyLibraryItemDbAdapter;

public class LibraryHelper {
    /** The source an issue opened from the catalog is reported with. */
    public static final String CATALOG = "catalog";

    /**
     * Returns entries in this order: publication types sorted by ServiceComparator, books, free
     * titles, then countries. Each entry's filter is rootFilter.clone() with one field narrowed.
     * Type and books entries appear only when rootFilter has no publicationType. Country entries
     * are always considered but are kept only when they have titles.
     */
    public static List<TopLevelFilter> filterList(boolean skipFreeTitles, NewspaperFilter rootFilter) {
        ArrayList<TopLevelFilter> filterItems = new ArrayList<>(3);
        // Clearing query before any clone means no entry carries search text, and the caller's
        // filter is left cleared as well.
        rootFilter.query = null;
        if (rootFilter.publicationType == null) {
            NewspaperProvider newspaperProvider = ServiceLocator.getInstance().getNewspaperProvider();
            ArrayList<NewspaperProvider.TypeCounter> typeCounters = new ArrayList<>();
            // The WHERE text starts with the service-id condition. appendFilterConditions then
            // adds rootFilter's other conditions to sb and collects in args the values handed to
            // rawQuery, so the clause and args must stay matched.
            StringBuilder sb = new StringBuilder(NewspaperProvider.buildServiceCondition(rootFilter.getServiceIds(), "newspapers.service_id"));
            ArrayList<String> args = new ArrayList<>();
            newspaperProvider.appendFilterConditions(rootFilter, sb, args);
            StringBuilder sql = new StringBuilder();
            // The query yields one row per type: the type ordinal and the number of distinct
            // titles (cid) matching the filter.
            sql.append("SELECT ").append("newspapers.type").append(", count(DISTINCT ").append("newspapers").append(".");
            sql.append("cid").append(") FROM ").append("newspapers").append(" WHERE ");
            sql.append(sb);
            sql.append(" GROUP BY ");
            sql.append("newspapers.type");
            Cursor cursor = DbQueryBase.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // A row whose ordinal falls outside PublicationType.values() throws here
                        // and is skipped silently, so that type gets no entry.
                        try {
                            NewspaperProvider.TypeCounter t = new NewspaperProvider.TypeCounter();
                            t.type = Publication.PublicationType.values()[cursor.getInt(0)];
                            t.count = cursor.getInt(1);
                            typeCounters.add(t);
                        } catch (Exception e) {
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            Collator instance = Collator.getInstance();
            // Names compare ignoring case but not accents.
            instance.setStrength(Collator.SECONDARY);
            Collections.sort(typeCounters, new ServiceComparator(newspaperProvider, instance));
            Iterator<NewspaperProvider.TypeCounter> it = typeCounters.iterator();
            while (it.hasNext()) {
                NewspaperProvider.TypeCounter counter = it.next();
                String name = counter.type.getLocalizedName();
                TopLevelFilter filter = new TopLevelFilter(1, name);
                NewspaperFilter typeFilter = rootFilter.clone();
                filter.filter = typeFilter;
                typeFilter.publicationType = counter.type;
                filter.count = counter.count;
                typeFilter.setTitle(name);
                // Newspaper gets the id newspapers; every other counted type gets the id
                // magazines.
                filter.filter.setId(counter.type == Publication.PublicationType.Newspaper ? "newspapers" : "magazines");
                filterItems.add(filter);
            }
            // Books are listed only when the books feature is enabled and ContentStorage holds a
            // non-empty token. Their count is fixed at 0 and not queried.
            if (ServiceLocator.getInstance().getAppConfiguration().books.enabled && !TextUtils.isEmpty(ContentStorage.instance.getToken())) {
                String name2 = Publication.PublicationType.Book.getLocalizedName();
                TopLevelFilter filter2 = new TopLevelFilter(1, name2);
                NewspaperFilter bookFilter = rootFilter.clone();
                filter2.filter = bookFilter;
                bookFilter.publicationType = Publication.PublicationType.Book;
                filter2.count = 0;
                bookFilter.setTitle(name2);
                filter2.filter.setId("books");
                filterItems.add(filter2);
            }
        }
        // Titles are counted on a Free-mode clone, and the entry is added only when at least one
        // title is found.
        if (!skipFreeTitles) {
            NewspaperFilter freeFilter = rootFilter.clone();
            NewspaperFilter.Mode mode = NewspaperFilter.Mode.Free;
            freeFilter.mode = mode;
            int freeCount = ServiceLocator.getInstance().getNewspaperProvider().countTitles(freeFilter);
            if (freeCount > 0) {
                String localizedName = ServiceLocator.getInstance().context.getString(R.string.free_titles_20char_max);
                TopLevelFilter filter3 = new TopLevelFilter(1, localizedName);
                filter3.filter = freeFilter;
                filter3.count = freeCount;
                freeFilter.setTitle(localizedName);
                filter3.filter.setId("free");
                filterItems.add(filter3);
            }
        }
        // LinkedHashSet keeps the first-seen order and drops repeats. Countries therefore come in
        // this order: user location, then service profile countries, then database countries.
        // Codes are lower-cased first, so US and us merge into one.
        Set<String> countries = new LinkedHashSet<>();
        if (CountryItem.isValidCode(ServiceLocator.getInstance().getUserSettings().location.countryCode)) {
            countries.add(ServiceLocator.getInstance().getUserSettings().location.countryCode.toLowerCase());
        }
        Iterator it2 = ((ArrayList) ServiceLocator.getInstance().getServiceManager().getServices()).iterator();
        while (it2.hasNext()) {
            UserProfile profile = NewsApi.getUserProfile((Service) it2.next(), false);
            if (profile != null && CountryItem.isValidCode(profile.countryCode)) {
                countries.add(profile.countryCode.toLowerCase());
            }
        }
        NewspaperProvider newspaperProvider = ServiceLocator.getInstance().getNewspaperProvider();
        // Database countries come from a fresh Favorites-mode filter, not from rootFilter. Only
        // countries that have titles matching it are listed.
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        ArrayList<CountryItem> items = new ArrayList<>();
        StringBuilder sb = new StringBuilder(NewspaperProvider.buildServiceCondition(newspaperFilter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        newspaperProvider.appendFilterConditions(newspaperFilter, sb, args);
        try {
            // Any exception from the query or the sorting is swallowed. items is then left empty
            // or partly filled, and the code carries on.
            Cursor cursor = DbQueryBase.rawQuery(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE " + sb + " GROUP BY iso_code", args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    int iso_code = cursor.getColumnIndex("iso_code");
                    int name_index = cursor.getColumnIndex("name");
                    int counter_index = cursor.getColumnIndex("counter");
                    while (cursor.moveToNext()) {
                        items.add(new CountryItem(cursor.getString(iso_code), cursor.getString(name_index), cursor.getInt(counter_index)));
                    }
                } finally {
                    cursor.close();
                }
                Collator collator = Collator.getInstance();
                collator.setStrength(Collator.SECONDARY);
                // Collections.sort is stable, so this CountryComparator order decides the ties
                // left by the countryOrder sort below.
                Collections.sort(items, new CountryComparator(newspaperProvider, collator));
            }
        } catch (Exception e2) {
        }
        Collections.sort(items, FilterComparators.countryOrder);
        Iterator<CountryItem> it3 = items.iterator();
        while (it3.hasNext()) {
            countries.add(it3.next().isoCode.toLowerCase());
        }
        // The device is used only when no country was found at all. The network country ISO from
        // TelephonyManager ("phone" is Context.TELEPHONY_SERVICE) is tried first, then the
        // locale's country. An empty result from both adds nothing.
        if (countries.isEmpty()) {
            TelephonyManager tm = (TelephonyManager) ServiceLocator.getInstance().context.getSystemService("phone");
            String code = tm != null ? tm.getNetworkCountryIso() : "";
            if (TextUtils.isEmpty(code)) {
                code = ServiceLocator.getInstance().context.getResources().getConfiguration().locale.getCountry();
            }
            CountryItem fallback;
            if (!TextUtils.isEmpty(code)) {
                fallback = new CountryItem(0L, "Unknown", code.toLowerCase());
            } else {
                fallback = null;
            }
            if (fallback != null) {
                countries.add(fallback.isoCode.toLowerCase());
            }
        }
        Iterator<String> it4 = countries.iterator();
        while (it4.hasNext()) {
            String iso = it4.next();
            // Each code becomes a CountryItem with a null name. An entry is made only when the
            // constructed item still has a non-empty name.
            if (!TextUtils.isEmpty(iso)) {
                CountryItem country = new CountryItem(iso, null, 0);
                if (!TextUtils.isEmpty(country.name)) {
                    TopLevelFilter filter4 = new TopLevelFilter(2, country.name);
                    NewspaperFilter countryFilter = rootFilter.clone();
                    filter4.filter = countryFilter;
                    countryFilter.country = country;
                    countryFilter.setTitle(country.name);
                    filter4.filter.setId("country." + country.isoCode);
                    // The sort is copied from rootFilter here, which the type, books and free
                    // entries do not do.
                    filter4.filter.setSort(rootFilter.sort);
                    filter4.count = ServiceLocator.getInstance().getNewspaperProvider().countTitles(filter4.filter);
                    // A country with no titles under this clone is dropped. For example, a user
                    // location with zero matching titles does not appear.
                    if (filter4.count > 0) {
                        filterItems.add(filter4);
                    }
                }
            }
        }
        return filterItems;
    }

    /**
     * Deletes each file under dir, at any depth, whose lastModified (epoch milliseconds) is below
     * before. Directories are kept even when emptied. A missing dir, or one for which listFiles
     * gives null or nothing, is left alone.
     */
    public static void deleteFilesOlderThan(File dir, long before) {
        if (dir.exists()) {
            File[] children = dir.listFiles();
            if (!(children == null || children.length == 0)) {
                for (File f : children) {
                    if (f.isDirectory()) {
                        deleteFilesOlderThan(f, before);
                    } else if (f.lastModified() < before) {
                        FileUtils.deleteFile(f);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the library is empty, so orphan folders are not swept then. Otherwise it
     * prunes each item and then sweeps both storage roots.
     */
    public static void cleanOldIssueFiles() {
        ArrayList<MyLibraryItem> all = (ArrayList) ServiceLocator.getInstance().getLibrary().getItems();
        if (!all.isEmpty()) {
            final ArrayList<File> activeDirs = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            // The cutoff is seven days before now.
            c.add(Calendar.DAY_OF_MONTH, -7);
            Date cutoffDate = c.getTime();
            Iterator<MyLibraryItem> it = all.iterator();
            while (it.hasNext()) {
                MyLibraryItem issue = it.next();
                // Every item's base directory is recorded, old or not, so the issues sweep below
                // spares it.
                activeDirs.add(issue.getBaseDirectory(false));
                Date date = issue.openedDate;
                // Items never opened (null openedDate) are not pruned. Against a cutoff of seven
                // days ago, an item opened eight days ago is pruned and one opened six days ago is
                // not.
                if (date != null && date.before(cutoffDate)) {
                    try {
                        // keeps only the "thumbnail" folder of issues not opened for a week
                        File[] files = issue.getBaseDirectory(false).listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                // The filter accepts every plain file, including one named
                                // thumbnail, and every subdirectory other than thumbnail, so all
                                // of those are deleted.
                                return pathname.isFile() || !pathname.getName().equals("thumbnail");
                            }
                        });
                        if (files != null) {
                            int length = files.length;
                            int i = 0;
                            while (i < length) {
                                FileUtils.deleteRecursively(files[i]);
                                i++;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (issue.needsCleanup()) {
                    issue.cleanup();
                }
            }
            // Two roots are scanned: the build storage dir and the user's storagePath. A null or
            // absent root is skipped, and a root listed twice is scanned twice.
            File[] roots = {BuildFlags.getStorageDir(true), ServiceLocator.getInstance().getUserSettings().storagePath};
            for (int i_root = 0; i_root < 2; i_root++) {
                File root = roots[i_root];
                if (root != null && root.exists()) {
                    // Years from this year minus 5 to plus 4 are
                    // matched, e.g. 2020..2029 when the year is 2025.
                    int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                    final List<String> years = new ArrayList<>();
                    for (int i_delta = -5; i_delta < 5; i_delta++) {
                        years.add(String.valueOf(thisYear + i_delta));
                    }
                    try {
                        if (root.exists()) {
                            // Deletes any directory directly under root whose name is over 20
                            // characters and contains one of the ten year strings. The library is
                            // not consulted. A null from listFiles throws in the loop and ends
                            // this pass through the catch.
                            for (File d : root.listFiles(new FileFilter() {
                                @Override
                                public boolean accept(File pathname) {
                                    // For example, a 25-character directory name containing 2024
                                    // matches when the year is 2025.
                                    if (pathname.getName().length() > 20 && pathname.isDirectory()) {
                                        for (String year : years) {
                                            if (pathname.getName().contains(year)) {
                                                return true;
                                            }
                                        }
                                    }
                                    return false;
                                }
                            })) {
                                FileUtils.deleteRecursively(d);
                            }
                        }
                    } catch (Exception | Error e2) {
                    }
                    try {
                        // Under root/issues, a directory with a name over 20 characters is deleted
                        // unless its absolute path equals a recorded item directory, compared
                        // ignoring case. Shorter names and plain files stay.
                        File path = new File(root, "issues");
                        if (path.exists()) {
                            // removes issue folders no longer referenced by the library
                            for (File d2 : path.listFiles(new FileFilter() {
                                @Override
                                public boolean accept(File pathname) {
                                    if (pathname.getName().length() > 20 && pathname.isDirectory()) {
                                        for (File active : activeDirs) {
                                            if (active.getAbsolutePath().equalsIgnoreCase(pathname.getAbsolutePath())) {
                                                return false;
                                            }
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            })) {
                                FileUtils.deleteRecursively(d2);
                            }
                        }
                    } catch (Exception | Error e3) {
                    }
                }
            }
        }
    }

    /**
     * Counts the adapter items from the last laid-out child to the end, including that child. For
     * example, 50 items with the last child at position 47 gives 3. Returns -1 when there are no
     * children or no adapter.
     */
    public static final int getCellsUntilEnd(RecyclerView $this$getCellsUntilEnd) {
        int count = $this$getCellsUntilEnd.getChildCount();
        if (count > 0) {
            int adapterPosition = $this$getCellsUntilEnd.getChildAdapterPosition($this$getCellsUntilEnd.getChildAt($this$getCellsUntilEnd.getChildCount() - 1));
            RecyclerView.Adapter adapter = $this$getCellsUntilEnd.getAdapter();
            if (adapter != null) {
                count = adapter.getItemCount() - adapterPosition;
            } else {
                count = -1;
            }
        } else {
            count = -1;
        }
        return count;
    }

    public static final int getColorCompat(Context $this$getColorCompat, int id) {
        return androidx.core.content.ContextCompat.getColor($this$getColorCompat, id);
    }

    public static final String getConnectionErrorString(Context $this$getConnectionErrorString) {
        String string = $this$getConnectionErrorString.getResources().getString(R.string.error_connection);
        return string;
    }

    public static final Drawable getDrawableCompat(Context $this$getDrawableCompat, int id) {
        // The drawable comes straight from Context.getDrawable.
        return $this$getDrawableCompat.getDrawable(id);
    }

    public static final LayoutInflater getLayoutInflater(Context $this$getLayoutInflater) {
        LayoutInflater from = LayoutInflater.from($this$getLayoutInflater);
        return from;
    }

    /**
     * A missing key gives null; a present key is mapped through
     * PublicationPeriod.Companion.fromIndex.
     */
    public static final PublicationPeriod getPeriodOrNull(Bundle $this$getPeriodOrNull, String key) {
        PublicationPeriod publicationPeriod;
        // containsKey is checked first because Bundle.getInt returns 0 for a missing key, which
        // would be indistinguishable from index 0.
        Integer i = !$this$getPeriodOrNull.containsKey(key) ? null : Integer.valueOf($this$getPeriodOrNull.getInt(key));
        if (i != null) {
            int intValue = i.intValue();
            publicationPeriod = PublicationPeriod.Companion.fromIndex(intValue);
        } else {
            publicationPeriod = null;
        }
        return publicationPeriod;
    }

    public static final String getString(androidx.lifecycle.AndroidViewModel $this$getString, int resId) {
        String string = $this$getString.getApplication().getString(resId);
        return string;
    }

    /**
     * Returns 0 when nothing is laid out or item 0 sits exactly at the top padding. Returns 1 when
     * item 0 is not the top child or sits below the padding. Otherwise returns the fraction of
     * cell by which item 0 rises above the padding, capped at 1. For example, with cell 200,
     * decorated top 20 and padding 100, space is -80 and the result is 80/200 = 0.4.
     */
    public static final float getTopCellToolbarOverlap(RecyclerView $this$getTopCellToolbarOverlap, int cell) {
        boolean top;
        int count = $this$getTopCellToolbarOverlap.getChildCount();
        int space = 0;
        if (count > 0) {
            View topCell = $this$getTopCellToolbarOverlap.getChildAt(0);
            if ($this$getTopCellToolbarOverlap.getChildAdapterPosition(topCell) == 0) {
                RecyclerView.LayoutManager layoutManager = $this$getTopCellToolbarOverlap.getLayoutManager();
                int coordinate = layoutManager.getDecoratedTop(topCell);
                int paddingTop = $this$getTopCellToolbarOverlap.getPaddingTop();
                space = coordinate - paddingTop;
            } else {
                // 1 is a marker for the case where the first item has scrolled out, and it leads
                // to a full 1.0 overlap.
                space = 1;
            }
        }
        if (space == 0) {
            top = false;
        } else {
            top = true;
        }
        if (!top) {
            return 0.0f;
        }
        if (space < 0) {
            float cellSize = (float) cell;
            return Math.min(cellSize, -(float) space) / cellSize;
        }
        return 1.0f;
    }

    public static final boolean isGreaterThan(Integer $this$greaterThan, Integer other) {
        // A null on either side gives false.
        return $this$greaterThan != null && other != null && $this$greaterThan.intValue() > other.intValue();
    }

    /**
     * An item found for this cid and date takes the first branch even when it is deleted or
     * hidden, and there the download flag is ignored. Otherwise both flags travel in a share
     * request to openOrFetchIssue, with no queue callback.
     */
    public static void openOrDownload(BaseReaderActivity activity, NewspaperInfo issue, boolean download, boolean openIfExists) {
        if (ServiceLocator.getInstance().getLibrary().findByCidAndDate(issue.cid, issue.issueDate) != null) {
            if (openIfExists) {
                openExistingIssue(activity, issue.cid, issue.issueDate);
            }
        } else {
            CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(issue);
            request.open = openIfExists;
            request.download = download;
            openOrFetchIssue(activity, request, null);
        }
    }

    public static void openDocument(BaseReaderActivity activity, Document document) {
        // Document items are keyed by the cid doc_id_ followed by the document id.
        MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCid("doc_id_" + document.getId());
        if (item == null || item.deleted || item.hidden) {
            item = new DocumentModel(document);
            item.publicationType = Publication.PublicationType.Document;
            // The database insert comes first, and its row id is stored on the item before the
            // item joins the in-memory list.
            item.rowId = MyLibraryItemDbAdapter.insertItem(item);
            MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
            ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
            // The shared items list is changed only while holding the static MyLibraryCatalog
            // write lock. A null list is left untouched, though the item is still in the database.
            lock.writeLock().lock();
            try {
                List<MyLibraryItem> items = catalog.items;
                if (items != null) {
                    items.add(item);
                }
            } finally {
                lock.writeLock().unlock();
            }
            EventBus bus = EventBus.instance;
            MyLibraryCatalog.LibraryRefreshEvent libraryRefreshEvent = new MyLibraryCatalog.LibraryRefreshEvent();
            // The refresh event is published after the lock is released, so listeners reading the
            // list do not wait on it.
            bus.subject.onNext(libraryRefreshEvent);
        }
        // isNew is cleared on the found item and on a freshly created one alike, before the issue
        // screen starts.
        item.isNew = false;
        activity.startActivity(ServiceLocator.getInstance().getNavigator().createIssueIntent(item));
    }

    public static void openIfAvailable(Activity activity, NewspaperInfo issue, Runnable onFinishRunnable) {
        if (issue != null) {
            MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCidAndDate(issue.cid, issue.issueDate);
            // Only a readable item proceeds, and it must also be fully downloaded, or have mobile
            // data not allowed, or have downloadAllowed set. Any other case, like a null issue,
            // does nothing.
            if (item != null && item.isReadable() && (item.isFullyDownloaded() || !NewsApi.isMobileDataAllowed() || item.downloadAllowed)) {
                LicenseChecker.checkAccessPermission(activity, null, item, new OpenArticleAction(item, issue, activity, onFinishRunnable));
            }
        }
    }

    public static void openExistingIssue(BaseReaderActivity activity, String cid, Date issueDate) {
        MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCidAndDate(cid, issueDate);
        if (item != null && !item.deleted && !item.hidden) {
            // Only cid and issueDate are set on the info passed along, and there is no finish
            // callback.
            NewspaperInfo info = new NewspaperInfo();
            info.cid = cid;
            info.issueDate = issueDate;
            openIssue(activity, info, item, null);
        }
    }

    public static void openOrFetchIssue(BaseReaderActivity activity, CollectionArgs.ArticleShareRequest share, Runnable removeQueueItem) {
        NewspaperInfo info = share.issue;
        MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCidAndDate(info.cid, info.issueDate);
        if (item == null || item.deleted || item.hidden) {
            // An item that is missing, deleted or hidden is looked up through the provider
            // instead. The result is observed on the main thread. Success goes to
            // ArticleLoadHandler together with the request and removeQueueItem; failure only shows
            // a toast.
            ServiceLocator.getInstance().getNewspaperProvider().loadNewspaper(info.cid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ArticleLoadHandler(info, activity, share, removeQueueItem), new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // The toast is skipped when the activity is null or finishing.
                    if (activity != null && !activity.isFinishing()) {
                        Toast.makeText(activity, getConnectionErrorString(activity), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            openIssue(activity, info, item, removeQueueItem);
        }
    }

    public static final void removeAllDecoration(RecyclerView $this$removeAllDecoration) {
        // Index 0 is removed repeatedly because each removal shifts the remaining decorations
        // down, until the count is zero.
        while ($this$removeAllDecoration.getItemDecorationCount() > 0) {
            $this$removeAllDecoration.removeItemDecorationAt(0);
        }
    }

    /**
     * Shows the dialog at once and returns it. The title text comes from the ServiceLocator
     * context, not from c. OK gives the handler and the inflated URL field to
     * ArticleCommentListener.
     */
    public static androidx.appcompat.app.AlertDialog createVideoUrlDialog(Context c, io.reactivex.functions.Consumer<String> lHandler) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c, R.style.Theme_Pressreader_Info_Dialog_Alert);
        String string = ServiceLocator.getInstance().context.getResources().getString(R.string.add_video);
        builder.setTitle(string);
        View layout = LayoutInflater.from(c).inflate(R.layout.article_comments_add_video_url, null, false);
        builder.setView(layout);
        builder.setPositiveButton(android.R.string.ok, new ArticleCommentListener(lHandler, (EditText) layout.findViewById(R.id.comments_video_url)));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
        return builder.show();
    }

    /**
     * The throwable is not read: every error becomes a Failure carrying the generic
     * connection-error text.
     */
    public static final <T> ViewState<T> toError(Throwable $this$toError, Context context) {
        return new ViewState.Failure<>(getConnectionErrorString(context), true, null, false);
    }

    public static void openIssue(BaseReaderActivity activity, NewspaperInfo issue, MyLibraryItem i, Runnable onFinishRunnable) {
        // A null or finishing activity takes this direct path, so runWithWifiCheck is called only
        // on a live activity. The other conditions match the ones openIfAvailable checks again.
        if (i.isFullyDownloaded() || activity == null || activity.isFinishing() || !NewsApi.isMobileDataAllowed() || i.downloadAllowed) {
            openIfAvailable(activity, issue, onFinishRunnable);
        } else {
            activity.runWithWifiCheck(new ShowInfoRunnable(activity, issue, onFinishRunnable), i);
        }
    }
}
