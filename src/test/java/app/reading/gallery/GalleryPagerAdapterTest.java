package app.reading.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.NewspaperViewTest;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.simple.TorsaTra;
import com.evsanor.pressreader.android.view.TouchImageView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.standin.StandInRule;

/**
 * An article's pictures (its regions in the issue's layout, served by the stand-in) in the gallery pager: the
 * article's picture in the newspaper reader's text view opens them, a swipe shows the next one, a tap shows the picture
 * alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryPagerAdapterTest {
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * A plain NewspaperViewTest instance used as a helper for its set-up and taps, not run as a
     * test here.
     */
    final NewspaperViewTest issue = new NewspaperViewTest();

    @Before
    public void openADownloadedIssue() throws Exception {
        issue.standIn = standIn;
        issue.openADownloadedIssue();
    }

    @Test
    public void theArticlesPictureOpensItsPicturesAndASwipeShowsTheNext() throws Exception {
        // The articles view is looked for as the smart flow's last child, both in the wait and on
        // the next lines.
        NativeSmartFlow flow = (NativeSmartFlow) issue.reader.smartFlowView;
        assertTrue(issue.choose(issue.tapTheSecondArticle(), R.string.text_view));
        // Waits until the last child is an ArticlesView whose current article view is set, as it
        // is after the text view is chosen.
        StandInRule.await(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView
                && ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).currentArticleView != null);
        ArticleDetailsView details = ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).currentArticleView;
        String headline = details.article.title.text;

        details.headerImage.performClick();
        assertTrue(details.galleryDialog.isShowing());
        // The gallery pager is taken as the first child of the dialog's content frame.
        TorsaTra gallery = (TorsaTra) ((ViewGroup) details.galleryDialog.findViewById(android.R.id.content)).getChildAt(0);
        // Waits for the first page to exist and for its image to hold a drawable, that is, for the
        // picture to have loaded.
        StandInRule.await(() -> page(gallery, 0) != null && picture(page(gallery, 0)).getDrawable() != null);

        // the article's two pictures, the tapped one first with its caption, its picture loaded
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getCurrentItem());
        assertEquals(headline, text(page(gallery, 0), R.id.title));
        assertTrue(picture(page(gallery, 0)).getDrawable() != null);
        // The progress bar is expected to be gone once the picture has loaded.
        assertEquals(View.GONE, page(gallery, 0).findViewById(R.id.progressBar).getVisibility());

        swipeLeft(gallery);
        // After the swipe, the same wait applies to the second page.
        StandInRule.await(() -> page(gallery, 1) != null && picture(page(gallery, 1)).getDrawable() != null);

        assertEquals(1, gallery.getCurrentItem());
        assertTrue(picture(page(gallery, 1)).getDrawable() != null);
        // The second picture's caption is the headline prefixed with "Photo: ", and its author
        // line is "Staff photo".
        assertEquals("Photo: " + headline, text(page(gallery, 1), R.id.title));
        assertEquals("Staff photo", text(page(gallery, 1), R.id.author));

        // a tap on the picture (GalleryTapListener) takes its caption and counter away, for the picture alone
        tap(gallery);
        // A single tap is expected to set fullscreen and hide the current page's data layout.
        assertTrue(gallery.fullscreen);
        assertEquals(View.INVISIBLE, page(gallery, 1).findViewById(R.id.dataLayout).getVisibility());
    }

    /**
     * A down and an up at the centre 50 ms apart make a short tap; both events share now as their
     * down time.
     */
    static void tap(View pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        // One second of main looper time lets delayed tap handling and any animation run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The gallery's page for the item, by its counter ("Page 2 of 2"), once the pager made it. */
    static View page(TorsaTra gallery, int item) {
        // The counter is built from the same string resource with item + 1 as the one-based
        // number; for item 1 of 2 it is the second page's counter.
        String counter = gallery.getContext().getString(R.string.title_page, item + 1, gallery.getAdapter().getCount());
        // Children are scanned, and the child index is not taken as the item index; null means no
        // child shows that counter yet.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (counter.equals(text(gallery.getChildAt(i), R.id.index))) {
                return gallery.getChildAt(i);
            }
        }
        return null;
    }

    static TouchImageView picture(View page) {
        return page.findViewById(R.id.image);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A finger drawn from the right edge across most of the pager. */
    static void swipeLeft(View pager) {
        // x starts at 90% of the width and moves back 10% every 20 ms over 8 moves, reaching 10%
        // at 160 ms; the up at 200 ms is also at 10%, so the finger travels 80% of the width to
        // the left.
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // One second of main looper time lets the pager settle on the next page before the caller
        // waits on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
