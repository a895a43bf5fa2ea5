/*
 * Creates the service locator with an empty ad slot, renders a one-paragraph article into a
 * SimpleArticleView, and drives the ListDialog its long press opens: row 1 of the first menu, then
 * row 1 of the shorter menu that replaces it. Finally it reads the chooser intent the activity
 * started.
 */
package app.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;

/** A long press on an article's paragraph opens its text menu; select all, then share, offers the text with the article's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextLongClickMenuTest {

    @Test
    public void selectAllThenShareOffersTheArticleText() {
        // The locator is created first, so it exists before the article view is constructed and
        // rendered.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Pressreader_Light);
        SimpleArticleView view = new SimpleArticleView(activity, null);
        Article article = new Article();
        article.url = "http://127.0.0.1/article/1";
        article.hasFullText = true;
        article.blocks.add(new ArticleText2("First paragraph"));
        view.article = article;
        // remainingImages is set to an empty list before rendering; the article holds only a text
        // block.
        view.remainingImages = new ArrayList<>();
        view.renderArticleBody();

        TextView paragraph = (TextView) view.articleText.getChildAt(0);
        paragraph.performLongClick();
        // Idling the main looper lets the work posted by the long press run and show the dialog
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((ListDialog) ShadowDialog.getLatestDialog()).listView;
        assertEquals(3, menu.getAdapter().getCount());

        // Position 1 with id 1 on the three-row menu is the row this test treats as select all;
        // afterwards the same list holds two rows, with the share label at position 1.
        menu.performItemClick(null, 1, 1);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(activity.getString(R.string.btn_share), menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        // Idling again lets the share choice start the chooser before the activity's started
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT holds
        // the shared text.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("First paragraph"));
        // The shared text is expected to be the paragraph, a blank line, then the article's url.
        assertTrue(shared, shared.endsWith("\n\nhttp://127.0.0.1/article/1"));
    }
}
