package app.standin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.account.rpc.HttpRequestHelper;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.LoginPresenter;

/**
 * The app as its launcher starts it, against the stand-in server (started for one test, the "Productive"
 * server pointed at it); for tests of the jobs its running screens hold.
 */
public class LaunchedApp extends ExternalResource {
    public ServiceStandIn server;

    @Override
    protected void before() throws Throwable {
        server = ServiceStandIn.start(0);
        HttpRequestHelper.serverUrls.put("Productive", server.getBaseUrl());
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
    }

    /** The launcher activity once its start flow closed on the main screen. */
    public MainActivity start() throws Exception {
        MainActivity activity = (MainActivity) Robolectric.buildActivity(com.evsanor.pressreader.android.oem.Main.class).setup().get();
        View navigationBar = ((android.app.Activity) activity).findViewById(R.id.navigation_bar_container);
        waitFor(() -> navigationBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, navigationBar.getVisibility());
        return activity;
    }

    /** Signs the given stand-in account in with the app's own login presenter; the service it signed in to. */
    public Service signIn(MainActivity activity, String logonName) throws Exception {
        server.addAccount(logonName, "secret", "Ann", "Reader");
        LoginPresenter presenter = ServiceLocator.getInstance().getAuthorizationComponent().createLoginPresenter((android.app.Activity) activity);
        presenter.login(logonName, "secret", "My Phone");
        waitFor(() -> presenter.service != null);
        return presenter.service;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    public static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
