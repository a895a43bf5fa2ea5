package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A tap on an article's card in a feed (the smart flow's openArticleSection -> MainNavigator.openArticleDetail)
 * opens the article's details: its title and, signed out, the first block of its text from the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aTappedCardOpensItsArticleWithItsText() throws Exception {
        String[] headline = new String[1];
        ViewGroup details = openSecondCard(launched.start(), headline);
        assertEquals(headline[0], ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(headline[0], ((TextView) ((ViewGroup) details.findViewById(R.id.text)).getChildAt(0)).getText().toString());
    }

    /** The service's JSON article carries its picture ("Images"): the details lead with it. */
    @Test
    public void theDetailsLeadWithTheArticlesPicture() throws Exception {
        ImageView picture = openSecondCard(launched.start(), new String[1]).findViewById(R.id.image);
        StandInRule.await(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    /** Opens the Local section's feed and taps its second row (its first card); the details' view, the card's headline in headline[0]. */
    public static ViewGroup openSecondCard(MainActivity activity, String[] headline) throws Exception {
        Router dialogs = activity.getDialogRouter();
        ServiceLocator.getInstance().getPageController().openHomeFeedSection(dialogs,
                new ArticleSection(JsonParser.parseString("{\"name\":\"Local\",\"key\":\"local\"}").getAsJsonObject()));
        StandInRule.await(() -> LaunchedApp.top(dialogs) instanceof NewsFeedFragment && NewsFeedFragmentTest.list(dialogs) != null
                && NewsFeedFragmentTest.list(dialogs).getChildCount() > 1);
        RecyclerView list = NewsFeedFragmentTest.list(dialogs);
        headline[0] = ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString();

        list.getChildAt(1).performClick();
        Router pages = activity.getRouter();
        StandInRule.await(() -> LaunchedApp.top(pages) instanceof ArticleDetailsFragment && LaunchedApp.top(pages).getView() != null
                && LaunchedApp.top(pages).getView().findViewById(R.id.text) != null
                && ((ViewGroup) LaunchedApp.top(pages).getView().findViewById(R.id.text)).getChildCount() > 0);
        return (ViewGroup) LaunchedApp.top(pages).getView();
    }
}
