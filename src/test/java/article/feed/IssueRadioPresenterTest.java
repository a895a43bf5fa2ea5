package article.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.catalog.sync.CatalogUpdaterRegistry;
import app.feed.model2.IssueData;
import app.standin.StandInRule;

/** The issue radio's presenter: the issue it loads carries its title and date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueRadioPresenterTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void aLoadedIssueCarriesItsTitleAndDate() throws InterruptedException {
        Service service = standIn.signInAndSelect("ann@example.com");
        standIn.startMainComponent();
        // The returned updater is not used. The wait after it polls until the newspaper provider
        // knows publication 1001, so the presenter is built only once that publication exists.
        CatalogUpdaterRegistry.getUpdater(service);
        StandInRule.await(() -> standIn.locator.getNewspaperProvider().findPublicationByCid("1001") != null);
        Date today = new Date();

        IssueRadioPresenter presenter = new IssueRadioPresenter(null, service, "1001", today, null);
        IssueData issue = (IssueData) presenter.radioItemSubject.blockingFirst();

        // The date part is formatted as dd MMM yyyy in Locale.US, so the month is an English
        // three-letter abbreviation whatever the device locale.
        assertEquals("Morning Ledger (" + new SimpleDateFormat("dd MMM yyyy", Locale.US).format(today) + ")", issue.sourceName);
    }
}
