/*
 * Mutable container for one loaded issue: its sections of articles, page sizes keyed by page
 * number, the saved reading position and the ids of opened articles. loadIssue runs IssueFetcher
 * on an I/O thread, then switches to the computation scheduler where OpenedArticlesLoader restores
 * the position into the same object. The accessors turn currentSection and currentArticle into an
 * Article and report the last valid indexes.
 */
package app.feed.model2;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import app.issue.fetch.IssueFetcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Single;

public class IssueData implements IssueSource {
    public final List<Section2> sections = new ArrayList();
    /**
     * Keyed by page number; PageCollector stores an entry for every page, including pages without
     * articles.
     */
    public final SparseArray<PageSize> pages = new SparseArray<>();
    public String issueKey;
    /**
     * currentArticle and currentSection index into sections and their article lists; both start at
     * 0 and are replaced with stored values by OpenedArticlesLoader.
     */
    public int currentArticle = 0;
    public int currentSection = 0;
    /**
     * Ids are trimmed strings from the stored list; duplicates are kept.
     */
    public final List<String> openedArticles = new ArrayList();
    public String title;
    public int firstPage;
    public int firstSection;
    public String sourceName;
    public Service service;
    /** The language the issue is read aloud in: its publication's, when known. */
    public String languageIso;


    public static Single<IssueData> loadIssue(String cid, Date day, Service service) {
        // observeOn makes the transformer's database query run on the computation scheduler rather
        // than on the I/O thread used for the fetch.
        return io.reactivex.Single.fromCallable(new IssueFetcher(cid, day, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).compose(new OpenedArticlesLoader());
    }

    /**
     * Returns null instead of throwing when either index is out of range, negative values
     * included, and prints the stack trace.
     */
    public Article getArticle(int secIndex, int artIndex) {
        Article result = null;

        try {
            result = this.sections.get(secIndex).articles.get(artIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 for an empty section; a bad section index still throws, because nothing here
     * catches it.
     */
    public int getLastArticleIndex(int sec) {
        return this.sections.get(sec).articles.size() - 1;
    }

    public Article getCurrentArticle() {
        return getArticle(this.currentSection, this.currentArticle);
    }

    /**
     * Returns -1 when no sections were loaded.
     */
    public int getLastSectionIndex() {
        return this.sections.size() - 1;
    }
}
