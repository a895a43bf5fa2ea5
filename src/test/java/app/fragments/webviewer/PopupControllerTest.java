/*
 * Adds an account that owns title 1001, opens the title's details through the navigator's
 * new-order path with the alternative flow on, and switches its pager to the online stories page.
 * It then taps the first story's image and checks the PopupController pushed on the same router.
 * The stories helper finds the OnlineStoriesView among the pager's attached children, and each
 * step waits with await because pages and lists fill asynchronously. Pressing the collections'
 * close button pops the popup, which leaves the same details screen on top.
 */
package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.publication.details.PublicationDetailsFragment;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The menu icon of a title's online stories header (OnlineStoriesView.showArticleMenu -> showCollectionsPopup) opens
 * the title's collections in a PopupController's ArticleToolsPopup; the collections' close button closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupControllerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theStoriesMenuShowsTheTitlesCollectionsInAPopupThatClosesWithThem() throws Exception {
        launched.server.addAccount("desk@ledger.example", "secret", "Ledger", "Desk");
        launched.server.setOwner("1001", "desk@ledger.example");
        Router router = launched.start().getRouter();
        // The flag is set after start but before openNewOrder, so the navigator reads it when it
        // picks the screen; the cast to PublicationDetailsFragment below expects that screen.
        ServiceLocator.getInstance().getAppConfiguration().newOrderConfig.useAlternativeFlow = true;
        ServiceLocator.getInstance().navigator().openNewOrder(router, "1001", null, null, false, -1);
        ShadowLooper.idleMainLooper();
        PublicationDetailsFragment details = (PublicationDetailsFragment) LaunchedApp.top(router);
        // Waits for more than one page because index 1 is selected next; selecting it before the
        // adapter holds two pages would not reach the stories page.
        StandInRule.await(() -> details.getViewPager().getAdapter() != null && details.getViewPager().getAdapter().getCount() > 1);
        details.getViewPager().setCurrentItem(1);
        StandInRule.await(() -> stories(details) != null && stories(details).getChildCount() > 0);

        stories(details).getChildAt(0).findViewById(R.id.image).performClick();
        // The window is checked as well as the controller, because the controller can stand on top
        // before its PopupWindow is created.
        StandInRule.await(() -> LaunchedApp.top(router) instanceof PopupController
                && ((PopupController) LaunchedApp.top(router)).popupWindow != null);
        PopupController popup = (PopupController) LaunchedApp.top(router);
        PopupWindow window = popup.popupWindow;
        View content = window.getContentView();
        StandInRule.await(() -> ((RecyclerView) content.findViewById(R.id.collections_list)).getChildCount() > 0);
        assertTrue(window instanceof ArticleToolsPopup && window.isShowing());
        assertEquals("Morning Ledger", ((TextView) content.findViewById(R.id.oem_collections_title)).getText().toString());
        assertEquals("Latest news", ((TextView) ((RecyclerView) content.findViewById(R.id.collections_list)).getChildAt(0)).getText().toString());

        content.findViewById(R.id.oem_collections_close).performClick();
        // the popup's pop fades out (FadeChangeHandler) before its view is destroyed and the window dismissed
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(window.isShowing());
        // assertSame requires the very details instance found earlier, not a recreated one, to be
        // back on top after the pop.
        assertSame(details, LaunchedApp.top(router));
    }

    /**
     * Scans only the children the ViewPager has attached and returns the first OnlineStoriesView,
     * or null when none is attached yet; callers poll through await until it is non-null.
     */
    static OnlineStoriesView stories(PublicationDetailsFragment details) {
        for (int i = 0; i < details.getViewPager().getChildCount(); i++) {
            if (details.getViewPager().getChildAt(i) instanceof OnlineStoriesView) {
                return (OnlineStoriesView) details.getViewPager().getChildAt(i);
            }
        }
        return null;
    }
}
