package app.standin;

import com.evsanor.pressreader.android.core.Service;

import android.content.ContentValues;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import app.account.rpc.HttpRequestHelper;
import app.ads.slot.EmptyAdSlot;
import app.di.ConfigHolder;
import app.di.FrameworkHolder;
import app.di.MainComponent;
import app.di.MainComponent$Builder;
import app.di.ScreenInfoFactory;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.ixnotor.service.OrderCreator;
import app.library.sync.MyLibraryItem;
import app.placeholder.Placeholder;

/**
 * Starts the stand-in server of the app's service for one test, on a free port of 127.0.0.1, and
 * sets up the request layer as the app's start does, with the "Productive" server pointed at it.
 */
public class StandInRule extends ExternalResource {
    public ServiceStandIn server;
    public ServiceLocator locator;

    @Override
    protected void before() throws Throwable {
        server = ServiceStandIn.start(0);
        locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        HttpRequestHelper.isInstantApp = false;
        HttpRequestHelper.serverKey = "Productive";
        HttpRequestHelper.serverUrls.put("Productive", server.getBaseUrl());
        forgetEarlierTests(locator);
    }

    /** The number of the test now running, counted by endOfTest; work the app schedules carries the one it came from. */
    private static volatile int testNumber;
    private static final ThreadLocal<Integer> scheduledIn = new ThreadLocal<>();

    /** The app's work now running, by the test it is part of. */
    private static final java.util.Map<Integer, java.util.concurrent.atomic.AtomicInteger> running = new java.util.concurrent.ConcurrentHashMap<>();
    /** The tests before this one have ended, the work they had running too. */
    private static volatile int settled;

    /**
     * The given work of the app, run as part of the test it was scheduled in (or that the work it came from was); work
     * of an earlier test is dropped, so that it does not reach a later test's screens or app: on the main thread from
     * that test's end (a reply of its server that came later), elsewhere once the work it had running ended.
     */
    static Runnable ofThisTest(Runnable work, boolean onMainThread) {
        int test = scheduledIn.get() != null ? scheduledIn.get() : testNumber;
        return () -> {
            if (onMainThread ? test != testNumber : test < settled) return;
            java.util.concurrent.atomic.AtomicInteger now = running.computeIfAbsent(test, t -> new java.util.concurrent.atomic.AtomicInteger());
            now.incrementAndGet();
            Integer outer = scheduledIn.get();
            scheduledIn.set(test);
            try {
                work.run();
            } finally {
                scheduledIn.set(outer);
                now.decrementAndGet();
            }
        };
    }

    /** The app's main thread scheduler, its work run as ofThisTest runs it. */
    static io.reactivex.Scheduler mainOfThisTest(io.reactivex.Scheduler main) {
        return new io.reactivex.Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = main.createWorker();
                return new Worker() {
                    @Override
                    public io.reactivex.disposables.Disposable schedule(Runnable work, long delay, java.util.concurrent.TimeUnit unit) {
                        return worker.schedule(ofThisTest(work, true), delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    /** The download services the test bound: their downloads end with it (a failed preview is queued again, without end once the server is gone). */
    static final java.util.List<com.evsanor.pressreader.android.core.downloading.DownloadService> boundDownloads = new java.util.ArrayList<>();

    /**
     * Ends what a test left running in the statics of the same run: the services it bound end, as the system ends them
     * with the app (they stop listening to the app-wide connectivity and download flags, which a later test's start
     * sets, and their downloads stop); the app's work still running ends before the next test begins, and what would
     * come after (the replies of its servers) no longer runs; its screens stop listening to the app-wide event bus.
     */
    static void endOfTest() throws ReflectiveOperationException {
        testNumber++;
        for (com.evsanor.pressreader.android.core.downloading.DownloadService downloads : boundDownloads) {
            downloads.disposables.dispose();
            app.core.dialogs.BuildFlags.listeners.remove(downloads.networkListener);
            downloads.downloadTracker.executor.executor.shutdownNow();
        }
        // their stopped downloads end (a cancelled file releases its item) while this test's locator is still the app's:
        // a later release would stop the next test's download of the same row
        for (com.evsanor.pressreader.android.core.downloading.DownloadService downloads : boundDownloads) {
            try {
                downloads.downloadTracker.executor.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        boundDownloads.clear();
        java.util.concurrent.atomic.AtomicInteger left = running.computeIfAbsent(testNumber - 1, t -> new java.util.concurrent.atomic.AtomicInteger());
        java.util.concurrent.ThreadPoolExecutor common = app.core.dialogs.TaskQueue.commonExecutor.executor;
        // and the bus ends the delivery it is in: an event the next test posts meanwhile would be delivered by that thread, as part of this test
        Object bus = app.events.EventBus.subject;
        java.lang.reflect.Field emitting = bus.getClass().getDeclaredField("emitting");
        emitting.setAccessible(true);
        for (int i = 0; (left.get() > 0 || common.getActiveCount() > 0 || !common.getQueue().isEmpty() || delivering(bus, emitting)) && i < 200; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        settled = testNumber;
        running.remove(testNumber - 1);
        java.lang.reflect.Field actual = bus.getClass().getDeclaredField("actual");
        actual.setAccessible(true);
        Object subject = actual.get(bus);
        java.lang.reflect.Field listeners = io.reactivex.subjects.PublishSubject.class.getDeclaredField("subscribers");
        java.lang.reflect.Field none = io.reactivex.subjects.PublishSubject.class.getDeclaredField("EMPTY");
        listeners.setAccessible(true);
        none.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicReference<Object>) listeners.get(subject)).set(none.get(null));
    }

    /** Whether the bus is delivering an event (its flag, kept under its lock). */
    private static boolean delivering(Object bus, java.lang.reflect.Field emitting) throws IllegalAccessException {
        synchronized (bus) {
            return emitting.getBoolean(bus);
        }
    }

    /** Drops what the app keeps in statics from an earlier test of the same run; the given locator is this test's. */
    static void forgetEarlierTests(ServiceLocator locator) throws ReflectiveOperationException {
        if (io.reactivex.plugins.RxJavaPlugins.getScheduleHandler() == null) {
            io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(work -> ofThisTest(work, false));
            io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(StandInRule::mainOfThisTest);
        }
        // the image servers the app keeps per service name were those of an earlier test's server
        java.lang.reflect.Field kept = app.account.rpc.ImageUrlRepository.class.getDeclaredField("urlsByService");
        kept.setAccessible(true);
        ((java.util.Map<?, ?>) kept.get(null)).clear();
        // so are the catalogue updaters it keeps per service id
        app.catalog.sync.CatalogUpdaterRegistry.updaters.clear();
        // and the subscriptions' store and service registry, taken from the locator of the test that first used them
        app.ixnotor.service.SubscriptionManager.subscriptionStore = new app.ixnotor.service.SubscriptionStore(locator.databaseHelper);
        app.ixnotor.service.SubscriptionManager.serviceRegistry = locator.getServiceManager();
        app.ixnotor.service.SubscriptionManager.accountPreferences = locator.getUserSettings();
    }

    @Override
    protected void after() {
        server.stop();
        try {
            endOfTest();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The service as the app holds it once the given user signed in on this device. */
    public Service signIn(String logonName) {
        server.addAccount(logonName, "secret", "Ann", "Reader");
        Service service = new Service();
        service.id = 1;
        service.setName("Productive");
        service.userName = logonName;
        service.accountType = Service.AccountType.RegisteredUser;
        service.activationNumber = server.activate(logonName);
        locator.getServiceManager().services.put(service.getName(), service);
        return service;
    }

    /** As signIn, the service also kept in the app's services table as sign-in keeps it (screens reload the services from it). */
    public Service signInAndKeep(String logonName) {
        Service service = signIn(logonName);
        ContentValues row = new ContentValues();
        row.put("name", service.getName());
        row.put("user_name", service.userName);
        row.put("activation_number", service.activationNumber);
        row.put("activation_type", 1);
        locator.databaseHelper.getDatabase().insert("services", null, row);
        return service;
    }

    /** The title's issue, ordered for the service and synced into My Library. */
    public MyLibraryItem libraryIssue(Service service, String cid) throws Exception {
        new OrderCreator().createOrder(cid, false, service);
        List<MyLibraryItem> added = new ArrayList<>();
        locator.getLibrary().syncWithServer(service, added, new ArrayList<>());
        return locator.getLibrary().findByPrefix(added.get(0).issueId);
    }

    /** The screens' component and the analytics tracker, as the app's start (AppBootstrap) gives them. */
    public void startMainComponent() {
        MainComponent main = new MainComponent(locator.appModule, new Placeholder(), new ConfigHolder(), locator.frameworkHolder,
                new ScreenInfoFactory(), new MainComponent$Builder());
        locator.mainComponent = main;
        locator.analyticsTracker = main.compositeTrackerProvider.get();
    }

    /** As signIn, and the app's current service. */
    public Service signInAndSelect(String logonName) {
        Service service = signIn(logonName);
        locator.getServiceManager().selectService(service.id, false);
        return service;
    }

    /** Runs the main looper until done (the app's background requests answer meanwhile); fails after 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 600) throw new AssertionError("not done within 30 s; " + waitedOn());
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What a download's wait waits on: the library's items' flags, the download tasks' and the common queue's states. */
    static String waitedOn() {
        StringBuilder at = new StringBuilder();
        try {
            for (MyLibraryItem item : ServiceLocator.getInstance().getLibrary().getItemsCopy())
                at.append("item ").append(item.getCid()).append(" row ").append(item.rowId).append(" flags 0x")
                        .append(Integer.toHexString(item.getStatusFlags())).append(" of 0x").append(Integer.toHexString(item.validFlagsMask)).append("; ");
            for (com.evsanor.pressreader.android.core.downloading.DownloadService downloads : boundDownloads) {
                at.append("downloads ").append(downloads.downloadTracker.executor.executor).append("; ");
                synchronized (downloads.downloadTracker.listeners) {
                    for (int i = 0; i < downloads.downloadTracker.listeners.size(); i++)
                        for (app.library.sync.LibraryItemDownloader.DownloadTask task : downloads.downloadTracker.listeners.valueAt(i).snapshotDownloaders())
                            at.append("task 0x").append(Integer.toHexString(task.statusBit)).append(task.started ? " started" : "")
                                    .append(task.paused ? " paused" : "").append(task.cacheRef.get() != null ? " queued" : "").append("; ");
                }
            }
            // the screens shown and the main looper's next message (a delayed one runs only once the clock gets to it)
            for (android.app.Activity shown : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED))
                if (shown instanceof com.evsanor.pressreader.android.oem.Main)
                    for (com.bluelinelabs.conductor.Router router : new com.bluelinelabs.conductor.Router[] {((com.evsanor.pressreader.android.oem.Main) shown).getRouter(), ((com.evsanor.pressreader.android.oem.Main) shown).getDialogRouter()}) {
                        at.append("screens");
                        for (com.bluelinelabs.conductor.RouterTransaction screen : router.getBackstack()) at.append(' ').append(screen.controller().getClass().getSimpleName());
                        at.append("; ");
                    }
            java.time.Duration next = Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            at.append("main looper ").append(next.isZero() ? "empty" : "next at " + next.toMillis() + " ms").append(" at ").append(android.os.SystemClock.uptimeMillis()).append(" ms; ");
        } catch (RuntimeException e) {
            at.append(e).append("; ");
        }
        return at.append("common ").append(app.core.dialogs.TaskQueue.commonExecutor.executor).toString();
    }

    /** A service registered as a new device of the server, the request carrying the given extra XML. */
    public Service registerDevice(String extraXml) throws Exception {
        Service service = new Service();
        service.setName("stand-in");
        service.serverUrl = server.getBaseUrl();
        HttpRequestHelper registration = new HttpRequestHelper("register-device", false, true);
        registration.extraXml = extraXml;
        registration.executeRequest(service, null, 30000);
        service.activationNumber = registration.response.getChild("activation-number").text;
        return service;
    }
}
