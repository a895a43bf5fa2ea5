/*
 * Builds a SimpleArticleView inside a FrameLayout 1000 pixels wide and binds it to an article that
 * has two related stories. After layout, it sends a down/up pair at the second story card through
 * the related-stories view's intercept path. A reflective Proxy implements ArticleDetailsListener
 * and records each Article passed to onArticleClicked. The test can then check that exactly one
 * story opened and that it is the same Article object as the second related story. The Context
 * comes from the LaunchedApp rule's start(), so the app is started before any view is built.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.reading.webbridge.ArticleHtmlController;
import app.standin.LaunchedApp;

/**
 * An article's related stories sit in its scrolling view (RelatedStoriesEmbeddedView): a tap on a story's card
 * opens that story.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedStoriesEmbeddedViewTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aTapOnAStoryCardOpensThatStory() throws Exception {
        Context activity = (Context) launched.start();
        SimpleArticleView view = new SimpleArticleView(activity, null);
        FrameLayout host = new FrameLayout(activity);
        // the article takes the width of its page
        host.setLayoutParams(new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.MATCH_PARENT));
        host.addView(view);
        List<Article> opened = new ArrayList<>();
        // The Proxy returns null for every listener method and records only onArticleClicked
        // calls. A Proxy that returns null from a method with a primitive return type throws, so
        // this works only while the listener's methods return void or objects.
        view.setListener((ArticleDetailsView.ArticleDetailsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ArticleDetailsView.ArticleDetailsListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onArticleClicked")) {
                        opened.add((Article) args[0]);
                    }
                    return null;
                }));
        Article article = story("The story");
        // Index 1 of this list, "Two", is the story the tap below must open.
        article.relatedArticles = new ArrayList<>(Arrays.asList(story("One"), story("Two")));
        view.bindArticle(article, ServiceLocator.getInstance().getServiceManager().getCurrentService(), "key", null,
                ArticleHtmlController.ViewMode.SmartFlow, null);
        // The height is UNSPECIFIED so the view measures its whole content. The layout call that
        // follows gives each card real getLeft and getTop values.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        // The cast assumes that binding in SmartFlow mode fills relatedStories with the embedded
        // view; otherwise it throws ClassCastException.
        RelatedStoriesEmbeddedView related = (RelatedStoriesEmbeddedView) view.relatedStories;

        // The tap lands 5 pixels in from the second card's top-left corner; for example, a card at
        // left 320 and top 0 is tapped at (325, 5).
        View second = related.storiesList.getChildAt(1);
        tap(related, second.getLeft() + 5, second.getTop() + 5);

        // Exactly one open: the down/up pair must give a single click, not one per event.
        assertEquals(1, opened.size());
        assertSame(article.relatedArticles.get(1), opened.get(0));
    }

    /**
     * Only the title is set; every other Article field keeps its default.
     */
    static Article story(String title) {
        Article story = new Article();
        story.title = new ArticleText2(title);
        return story;
    }

    /** A tap as the view's parent hands it on: the view sees it before its scrolling row. */
    static void tap(RelatedStoriesEmbeddedView view, float x, float y) {
        // Both events share one down time, and the up comes 50 ms later, well under the platform's
        // long-press timeout.
        long now = SystemClock.uptimeMillis();
        // Only onInterceptTouchEvent is called, never onTouchEvent, so the test relies on the view
        // acting on the tap while it intercepts.
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
