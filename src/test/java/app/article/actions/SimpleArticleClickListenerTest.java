/*
 * Checks that a click handled by SimpleArticleClickListener reports the article's default page URL
 * to the view's listener as a profile search request. The test creates the ServiceLocator and a
 * themed activity, then builds a SimpleArticleView. Its listener is a dynamic proxy that records
 * the arguments of onPageLinkClicked and ignores every other call. The single recorded request is
 * compared with SearchRequest.forProfile through their string forms.
 */
package app.article.actions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.search2.SearchRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleArticleClickListenerTest {

    @Test
    public void aSponsorClickOpensTheProfileOfTheArticlesPage() {
        // The ServiceLocator is created, with an empty ad slot, before the activity or any view is
        // built.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied before the view is constructed, so the view is built against it.
        activity.setTheme(R.style.Theme_Pressreader_Light);
        SimpleArticleView view = new SimpleArticleView(activity, null);
        List<SearchRequest> opened = new ArrayList<>();
        // A proxy stands in for the whole listener interface, so the test needs no class that
        // implements each of its methods.
        view.setListener((ArticleDetailsView.ArticleDetailsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ArticleDetailsView.ArticleDetailsListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPageLinkClicked")) {
                        opened.add((SearchRequest) args[0]);
                    }
                    // Every proxied call returns null, including onPageLinkClicked.
                    return null;
                }));
        Article article = new Article();
        article.defaultPage = new Page();
        article.defaultPage.url = "sponsor-profile";

        new SimpleArticleClickListener(view, article).onClick(view);

        assertEquals(1, opened.size());
        // Comparing toString output keeps the check independent of whether SearchRequest defines
        // equals.
        assertEquals(SearchRequest.forProfile("sponsor-profile").toString(), opened.get(0).toString());
    }
}
