/*
 * Checks, under Robolectric with the LaunchedApp rule, where the share action leads for an account
 * without full access. The first test opens an article's context popup directly through
 * ArticleOpener and taps its share item, then expects the subscription plans screen on top of the
 * main router. The second hands a deep link to a running Main activity and waits for the article
 * details controller on the dialog router. It then taps that page's share icon and expects a
 * sign-in screen, wrapped in a dialog controller, on the main router. Both tests get their article
 * from articleId().
 */
package app.article.actions;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.auth.authorization.AuthorizationFragment;
import app.fragments.webviewer.ArticleDetailsController;
import app.fragments.webviewer.DialogWrapperController;
import app.issue.parse.Article;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;
import app.subscription.plans.SubscriptionPlansFragment;

/** Share, for an account without full access: the article menu offers the subscription, the article page asks to sign in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    /**
     * Builds an article id from a fixed title id, today's date as yyyyMMdd and index 0, so the id
     * follows the clock on the day the test runs.
     */
    static String articleId() {
        // Locale.US keeps the formatted date in ASCII digits whatever the machine's default locale
        // is.
        return ServiceStandIn.articleId("1001", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);
    }

    @Test
    public void theMenusShareOffersTheSubscription() throws Exception {
        MainActivity main = app.start();
        Article article = new Article();
        article.articleId = articleId();
        ArticleOpener opener = new ArticleOpener((Context) main);
        // The opener is given the test listener from ArticleOpenerTest before openArticle runs, so
        // the popup has a listener to call back.
        opener.listener = new ArticleOpenerTest.Listener();
        opener.openArticle(article, 10, 10, null, false, true);
        // The presenter is cast to ArticleContextPopup; any other presenter type fails the test
        // here with a ClassCastException.
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        assertTrue(menu.isShowing());

        ArticleOpenerTest.menuItem(menu, R.string.btn_share).performClick();
        // Runs the work the click posted to the main looper, so the navigation has happened before
        // the router is inspected.
        ShadowLooper.idleMainLooper();

        assertTrue(LaunchedApp.top(main.getRouter()) instanceof SubscriptionPlansFragment);
    }

    @Test
    public void theArticlePagesShareAsksToSignIn() throws Exception {
        ActivityController<Main> main = app.launch();
        // newIntent delivers the link to the already launched activity, the way the system does
        // for a running app.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/article?article_id=" + articleId())));
        StandInRule.await(() -> LaunchedApp.top(main.get().getDialogRouter()) instanceof ArticleDetailsController);
        View share = LaunchedApp.top(main.get().getDialogRouter()).getView().findViewById(R.id.tools_share_icon);
        // The icon can exist before it is visible, so the click waits until isShown is true.
        StandInRule.await(share::isShown);

        share.performClick();
        ShadowLooper.idleMainLooper();

        // The sign-in screen sits inside a DialogWrapperController on the main router; the cast
        // fails if anything else is on top.
        assertTrue(((DialogWrapperController) LaunchedApp.top(main.get().getRouter())).getCurrentController() instanceof AuthorizationFragment);
    }
}
