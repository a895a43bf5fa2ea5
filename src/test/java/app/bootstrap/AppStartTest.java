package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.fragments.webviewer.SettingsController;
import app.home.FreeTrialController;
import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The app's start as the program joins it: the manifest's Application (NewsApplication builds the locator
 * and the navigator), then the launcher activity (Main), whose start flow ends on the main screen: the
 * navigation bar and the navigator's home page on the page router.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void startEndsOnTheMainScreen() throws Exception {
        assertEquals(AppLauncher.APPLICATION, RuntimeEnvironment.getApplication().getClass().getName());
        Router router = launched.start().getRouter();
        assertTrue(router.hasRootController());
        assertEquals(ServiceLocator.getInstance().getPageController().getHomeClass(),
                router.getBackstack().get(0).controller().getClass());
    }

    /** A new user, signed out, meets the sign-up screen (the publications onboarding) over the main screen. */
    @Test
    public void signedOutTheSignUpScreenComesUp() throws Exception {
        assertTrue(LaunchedApp.signUpShown(launched.begin().get()));
    }

    /** Each tab of the navigation bar takes its share of the bar's width. */
    @Test
    public void eachTabTakesItsShareOfTheBar() throws Exception {
        android.view.ViewGroup bar = ((Activity) launched.start()).findViewById(R.id.navigation_bar);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertTrue(bar.getChildAt(i).getWidth() > 0);
            assertEquals(bar.getChildAt(0).getWidth(), bar.getChildAt(i).getWidth());
        }
    }

    /**
     * A user on a free trial meets the trial screen at the start, with the trial's days left, once (not again when the
     * app is left and resumed); its Continue closes it.
     */
    @Test
    public void theTrialScreensContinueClosesIt() throws Exception {
        launched.startSignedIn("trial@example.com");
        launched.server.setTrial("trial@example.com", 7);
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> main = launched.launch();
        Router router = main.get().getRouter();
        StandInRule.await(() -> LaunchedApp.top(router) instanceof FreeTrialController);
        // left and resumed, what the resume loads is loaded at once (on the calling thread)
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        try {
            main.pause().stop().restart().start().resume();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
        }
        ShadowLooper.idleMainLooper();
        String title = ((android.widget.TextView) LaunchedApp.top(router).getView().findViewById(R.id.free_trial_title)).getText().toString();
        assertEquals("7 days of complimentary access", title);
        android.view.View proceed = LaunchedApp.top(router).getView().findViewById(R.id.btn_yes);
        assertTrue(proceed.isShown());
        proceed.performClick();
        StandInRule.await(() -> !(LaunchedApp.top(router) instanceof FreeTrialController));
    }

    /** The home page's story cards show their tags beside their source's name, not over it. */
    @Test
    public void aHomeCardsTagsStandBesideItsSource() throws Exception {
        Activity activity = (Activity) launched.start();
        android.view.View[] tags = {null};
        StandInRule.await(() -> (tags[0] = app.publication.details.LocalStoreHubTest.shown(activity.getWindow().getDecorView(),
                view -> view.getId() == R.id.tags_panel && ((android.view.ViewGroup) view).getChildCount() > 0 && view.getWidth() > 0)) != null);
        android.view.View source = ((android.view.View) tags[0].getParent()).findViewById(R.id.status);
        assertTrue(source.getWidth() > 0);
        assertTrue(tags[0].getLeft() >= source.getRight() || tags[0].getTop() >= source.getBottom());
    }

    /**
     * The home page's top stories end with the onboarding card, its texts those of the reader's onboarding status (not
     * done); its button ("Choose interests") opens the publications picker.
     */
    @Test
    public void theHomePagesStoriesEndWithTheOnboardingCard() throws Exception {
        MainActivity main = launched.start();
        androidx.recyclerview.widget.RecyclerView home = app.fragments.webviewer.NewsFeedControllerTest.homeList(main);
        app.collections.ui.ArticleListAdapter adapter = (app.collections.ui.ArticleListAdapter) home.getAdapter();
        int[] card = {-1};
        StandInRule.await(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                card[0] = adapter.getItem(i).source instanceof app.feed.item2.OnboardingItem ? i : card[0];
            }
            return card[0] > 0;
        });
        app.fragments.webviewer.NewsFeedControllerTest.scrollTo(home, card[0]);
        android.widget.TextView title = home.findViewHolderForAdapterPosition(card[0]).itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
        assertTrue(title.isShown());
        assertEquals(activityString(home, R.string.newsfeed_recommended_card_empty), title.getText().toString());
        home.findViewHolderForAdapterPosition(card[0]).itemView.findViewById(R.id.newsfeed_recommended_card_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LaunchedApp.signUpShown((com.evsanor.pressreader.android.oem.Main) main));
    }

    /** The start command's saved window shows the home card's picture (its stand-in colour), not a blank frame. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSavedWindowShowsTheHomeCardsPicture() throws Exception {
        Activity activity = (Activity) launched.start();
        android.graphics.Bitmap window = AppLauncher.window(activity);
        android.widget.ImageView picture = (android.widget.ImageView) app.publication.details.LocalStoreHubTest.shown(
                activity.getWindow().getDecorView(), view -> view.getId() == R.id.image && view.getWidth() > 0);
        android.graphics.drawable.Drawable image = picture.getDrawable();
        image = image instanceof android.graphics.drawable.TransitionDrawable ? ((android.graphics.drawable.TransitionDrawable) image).getDrawable(1) : image;
        android.graphics.Bitmap photo = ((android.graphics.drawable.BitmapDrawable) image).getBitmap();
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2),
                window.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2));
    }

    private static String activityString(android.view.View view, int id) {
        return view.getResources().getString(id);
    }

    /** The navigation bar's More button puts MoreController on the page router; its Settings button opens settings. */
    @Test
    public void moreTabOpensMoreThenSettings() throws Exception {
        Router router = launched.start().getRouter();
        Activity activity = router.getActivity();
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MoreController.class, LaunchedApp.top(router).getClass());

        LaunchedApp.top(router).getView().findViewById(R.id.button_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsController.class, LaunchedApp.top(router).getClass());
    }
}
