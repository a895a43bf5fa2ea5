package com.evsanor.pressreader.android.reading.seltanix.flows;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperViewTest;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.feed.item2.ArticleItem;
import app.issue.parse.Article;
import app.standin.StandInRule;

/**
 * The issue's text: the page view toolbar's "Text view" button (PageViewEvent TextView, NewspaperView.openArticle(null))
 * puts the issue text view over the pages, which lists the downloaded issue's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IssueTextViewTest {
    @Rule public StandInRule standIn = new StandInRule();
    final NewspaperViewTest issue = new NewspaperViewTest();

    @Before
    public void openADownloadedIssue() throws Exception {
        issue.standIn = standIn;
        issue.openADownloadedIssue();
    }

    @Test
    public void theToolbarsTextViewButtonListsTheIssuesArticles() throws Exception {
        NativeSmartFlow flow = (NativeSmartFlow) issue.reader.smartFlowView;
        issue.reader.pageViewToolbar.findViewById(R.id.tools_switch_to_sf).performClick();

        StandInRule.await(() -> top(flow) instanceof IssueTextView && ((IssueTextView) top(flow)).adapter.items.stream()
                .anyMatch(item -> item.source instanceof ArticleItem));
        IssueTextView text = (IssueTextView) top(flow);
        assertEquals(View.VISIBLE, ((View) flow).getVisibility());
        assertEquals(issue.reader.item.getTitle(), text.spinner.getText().toString());
        List<String> listed = text.adapter.items.stream().filter(item -> item.source instanceof ArticleItem)
                .map(item -> ((ArticleItem) item.source).article.getArticleId()).collect(Collectors.toList());
        List<String> articles = issue.reader.item.regionIndex.getArticles().stream().map(Article::getArticleId)
                .distinct().collect(Collectors.toList());
        assertEquals(articles, listed);
    }

    private static View top(NativeSmartFlow flow) {
        return flow.getChildAt(flow.getChildCount() - 1);
    }
}
