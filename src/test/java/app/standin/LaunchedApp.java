package app.standin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.rpc.HttpRequestHelper;
import app.auth.authorization.AuthorizationFragment;
import app.core.dialogs.TaskQueue;
import app.di.ServiceLocator;
import app.fragments.webviewer.BackPressDialog;
import app.fragments.webviewer.DialogWrapperController;
import app.onboarding.decoration.PublicationsOnboardingFragment;
import app.onboarding.status.NoOpBooleanCallback;
import app.onboarding.status.OnboardingManager;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.LoginPresenter;

/**
 * The app as its launcher starts it, against the stand-in server (started for one test, the "Productive"
 * server pointed at it); for tests of the jobs its running screens hold.
 */
public class LaunchedApp extends ExternalResource {
    public ServiceStandIn server;
    /** The service that startSignedIn signed in to. */
    public Service service;

    @Override
    protected void before() throws Throwable {
        server = ServiceStandIn.start(0);
        HttpRequestHelper.serverUrls.put("Productive", server.getBaseUrl());
        StandInRule.forgetEarlierTests(ServiceLocator.getInstance());
    }

    @Override
    protected void after() {
        // a user left signed in holds state of this test's server that later tests of the same run would meet
        for (Service service : ServiceLocator.getInstance().getServiceManager().getServices()) {
            if (service.isSignedIn()) {
                try {
                    ServiceLocator.getInstance().getServiceRegistrar().unregister(service, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        server.stop();
        OnboardingManager.instance.completionCallback = NoOpBooleanCallback.instance;
        try {
            StandInRule.endOfTest();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity once its start flow closed on the main screen. */
    public MainActivity start() throws Exception {
        return (MainActivity) launch().get();
    }

    /**
     * As start, the launcher activity's controller. Its start flow runs once the service's catalogue is in and ends
     * where the onboarding status is settled; signed out, it ends on the sign-up screen, which is passed with back.
     */
    public ActivityController<Main> launch() throws Exception {
        ActivityController<Main> main = begin();
        if (signUpShown(main.get())) {
            android.app.Dialog signUp = null;
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                signUp = dialog instanceof BackPressDialog && dialog.isShowing() ? dialog : signUp;
            }
            signUp.onBackPressed();
            StandInRule.await(() -> !signUpShown(main.get()));
        }
        View navigationBar = main.get().findViewById(R.id.navigation_bar_container);
        StandInRule.await(() -> navigationBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, navigationBar.getVisibility());
        return main;
    }

    /** The launcher activity's controller once its start flow settled the onboarding status: what the start shows is up. */
    public ActivityController<Main> begin() throws Exception {
        boolean[] flowEnded = {false};
        OnboardingManager.instance.completionCallback = completed -> {
            flowEnded[0] = true;
            return kotlin.Unit.INSTANCE;
        };
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).create();
        // the start signs the device in to the service off the main thread (LoginPresenter.show) while the screen comes
        // up, and the home asks for its feed as that service the moment it shows: it shows once the device is signed in
        StandInRule.await(() -> ServiceLocator.getInstance().getServiceManager().getCurrentService() != null);
        main.start().postCreate(null).resume().visible();
        try {
            StandInRule.await(() -> flowEnded[0]);
        } catch (AssertionError slow) {
            // a start whose status sync outlasts the wait goes on: what it shows is checked by the caller
        }
        return main;
    }

    public static boolean signUpShown(Main main) {
        Controller top = main.getRouter().hasRootController() ? top(main.getRouter()) : null;
        return top instanceof DialogWrapperController
                && ((DialogWrapperController) top).getCurrentController() instanceof PublicationsOnboardingFragment;
    }

    /** As start, with the given stand-in account signed in (its service in service). */
    public MainActivity startSignedIn(String logonName) throws Exception {
        MainActivity activity = start();
        service = signIn(activity, logonName);
        return activity;
    }

    /** Signs the given stand-in account in with the app's own login presenter; the service it signed in to. */
    public Service signIn(MainActivity activity, String logonName) throws Exception {
        server.addAccount(logonName, "secret", "Ann", "Reader");
        return logIn(activity, logonName);
    }

    /** Signs in, as signIn, a stand-in account the test added with the password "secret". */
    public Service logIn(MainActivity activity, String logonName) throws Exception {
        LoginPresenter presenter = ServiceLocator.getInstance().getAuthorizationComponent().createLoginPresenter((android.app.Activity) activity);
        presenter.login(logonName, "secret", "My Phone");
        StandInRule.await(() -> presenter.service != null);
        return presenter.service;
    }

    /** The form of the sign-in screen on top of the activity's page router, the given user name entered in it. */
    public static View signInForm(MainActivity activity, String logonName) {
        AuthorizationFragment screen = (AuthorizationFragment) ((DialogWrapperController) top(activity.getRouter())).getCurrentController();
        View form = screen.getView();
        android.widget.ViewFlipper pages = form.findViewById(R.id.view_flipper);
        if (pages.getCurrentView().getId() == R.id.authorization_onboarding_root_view) {
            // the screen opens on its sign-in providers' page, whose last button, the email option, leads to the form
            android.view.ViewGroup options = form.findViewById(R.id.authorization_onboarding_container);
            options.getChildAt(options.getChildCount() - 1).performClick();
        }
        ((TextInputLayout) form.findViewById(R.id.authorization_user_name)).getEditText().setText(logonName);
        return form;
    }

    /** Binds the app's download service as the system binds it (the library's sync hands new issues to it). */
    public static com.evsanor.pressreader.android.core.downloading.DownloadService bindDownloads(android.content.Context context) {
        android.app.Application app = (android.app.Application) context.getApplicationContext();
        // the common queue's threads are all up before the service starts, so that its start's tasks wait in the queue, where
        // the wait below sees them: a task the pool hands to a thread it starts for it is neither queued nor active until that
        // thread runs, which on a busy machine can be after the test's order
        java.util.concurrent.ThreadPoolExecutor common = TaskQueue.commonExecutor.executor;
        common.prestartAllCoreThreads();
        com.evsanor.pressreader.android.core.downloading.DownloadService downloads =
                org.robolectric.Robolectric.setupService(com.evsanor.pressreader.android.core.downloading.DownloadService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                app, com.evsanor.pressreader.android.core.downloading.DownloadService.class), downloads.onBind(null));
        StandInRule.boundDownloads.add(downloads);
        // the service's start releases every item not downloading yet (resumeDownloads, auto-download off) on the app's
        // common queue: done before the test orders an issue, or on a busy machine it stops that issue's download
        try {
            StandInRule.await(() -> common.getActiveCount() == 0 && common.getQueue().isEmpty());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return downloads;
    }

    /** The title's issue, ordered for the app's current service and synced into My Library. */
    public static app.library.sync.MyLibraryItem libraryIssue(String cid) throws Exception {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new app.ixnotor.service.OrderCreator().createOrder(cid, false, service);
        java.util.List<app.library.sync.MyLibraryItem> added = new java.util.ArrayList<>();
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, added, new java.util.ArrayList<>());
        return ServiceLocator.getInstance().getLibrary().findByPrefix(added.get(0).issueId);
    }

    public static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
