package app.main.flow;

import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.catalog.sync.UpdateSuccessConsumer;
import app.di.ServiceLocator;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The start flow waits for the catalogue's update when it is not in yet, and goes on once it is. */
@RunWith(RobolectricTestRunner.class)
public class StartWaitsForTheCatalogueTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    /** The start finds the catalogue empty, its update running; the update ends on its own thread before the start listens for that end. */
    @Test
    public void anUpdateEndingAsTheStartChecksStillEndsTheStart() throws Exception {
        Service first = new Service();
        first.id = 1;
        // updated a moment ago, so the updater starts no update of its own
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putLong("CatalogUpdateDate_1", System.currentTimeMillis()).commit();
        CatalogUpdaterRegistry.updaters.put(first.id, new CatalogUpdater(first) {
            boolean ended;

            @Override
            public boolean hasNewspapersInDb() {
                if (ended || Looper.myLooper() != Looper.getMainLooper()) return super.hasNewspapersInDb();
                ended = true;
                updating = true;
                Thread end = new Thread(() -> new UpdateSuccessConsumer(this).accept(null));
                end.start();
                try {
                    end.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return true;
            }
        });

        // a new user's start ends on the sign-up
        Main main = app.begin().get();
        StandInRule.await(() -> LaunchedApp.signUpShown(main));
    }
}
