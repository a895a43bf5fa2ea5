/*
 * Plays through one issue as a radio. The constructor loads the IssueData asynchronously and, on
 * success, sets its language, places its cursor from the preconditions, formats its source name
 * and emits it on radioItemSubject. The navigation methods then move the
 * currentSection/currentArticle cursor and publish ArticleSlots with action codes: 0 play, 1 next,
 * 2 previous, 3 next section, 4 previous section, -1 end. saveState writes the cursor and the
 * opened articles to the newspaper_radio table. Only next and getLanguage check whether the load
 * has finished before reading issue.
 */
package article.feed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.catalog.sync.Publication;
import app.core.catalog.provider.NewspaperProvider;
import app.library.sync.MyLibraryItem;
import app.article.share.LibraryHelper;
import app.di.ServiceLocator;
import app.client.android.reader.feed.JsonUtils;
import app.reader.model.ArticleSlot;
import app.feed.model2.IssueLoader;
import app.feed.model2.OpenedArticlesLoader;
import app.feed.model2.Article;
import app.feed.model2.IssueData;
import app.feed.model2.RadioPreconditions;
import app.feed.model2.Section2;

import io.reactivex.Single;

public final class IssueRadioPresenter extends RadioPresenter {
    public final String issueId;
    public final Date issueDate;
    public final MyLibraryItem libraryItem;
    public final RadioPreconditions preconditions;
    public final Service service;
    /**
     * Set once the issue has arrived; next and getLanguage check it before reading issue.
     */
    public final AtomicBoolean loaded;
    /**
     * The loaded issue together with its playback cursor. It is null until a load callback assigns
     * it.
     */
    public IssueData issue;

    public IssueRadioPresenter(MyLibraryItem libraryItem, Service service, String issueId, Date date,
                               RadioPreconditions preconditions) {
        this.libraryItem = libraryItem;
        this.service = service;
        this.issueId = issueId;
        this.issueDate = date;
        this.preconditions = preconditions;

        loaded = new AtomicBoolean(false);

        Single<IssueData> radioObservable;
        // isRadioEnabled reads libraryItem, so the fields must be assigned before this call. With
        // radio enabled, IssueLoader builds the issue on the computation scheduler and
        // OpenedArticlesLoader is composed onto it. Otherwise IssueData.loadIssue supplies the
        // issue.
        if (isRadioEnabled()) {
            radioObservable = Single.fromCallable(new IssueLoader(libraryItem, service))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .compose(new OpenedArticlesLoader());
        } else {
            radioObservable = IssueData.loadIssue(issueId, date, service);
        }
        // No observeOn is applied, so both callbacks run on the thread where the Single emits.
        disposables.add(radioObservable.subscribe(new io.reactivex.functions.Consumer<IssueData>() {
            @Override
            public void accept(IssueData radio) {
                radio.service = radio.service;
                if (libraryItem != null) {
                    libraryItem.getDisplayName();
                }
                // The language is the language code of the publication found by the library item's
                // cid, with an empty string used when there is no cid. If no code is found, it
                // falls back to the library item's display name.
                NewspaperProvider provider = ServiceLocator.getInstance().getNewspaperProvider();
                String cid = libraryItem != null ? libraryItem.getCid() : null;
                Publication pub = provider.findPublication(null, cid != null ? cid : "");
                String name = pub != null ? pub.languageCode : null;
                if (name == null) {
                    name = libraryItem != null ? libraryItem.getDisplayName() : null;
                }
                radio.languageIso = name;
                issue = radio;
                // loaded is set after issue is assigned, so a thread that reads true from loaded
                // also sees the new issue.
                loaded.set(true);

                // Move to the article or page requested when the radio was opened
                if (preconditions != null) {
                    // An article id takes precedence. A page number is used only when no id is
                    // given and the page is above 0.
                    if (!TextUtils.isEmpty(preconditions.jumpToArticle)) {
                        final String articleId = preconditions.jumpToArticle;
                        if (articleId != null) {
                            injectArticle:
                            {
                                // Sections and articles are walked in order, with inclusive last
                                // indexes. The first article whose regionId, articleKey,
                                // longArticleId or articleId equals the id, ignoring case, becomes
                                // the cursor, and the labelled break leaves both loops. If nothing
                                // matches, the cursor keeps the position it was loaded with.
                                for (int i = 0; i < issue.getLastSectionIndex() + 1; i++) {
                                    for (int j = 0; j < issue.getLastArticleIndex(i) + 1; j++) {
                                        final Article article = issue.getArticle(i, j);
                                        if (kotlin.text.StringsKt.equals(articleId, article != null ? article.regionId : null, true) ||
                                                kotlin.text.StringsKt.equals(articleId, article != null ? article.articleKey : null, true) ||
                                                kotlin.text.StringsKt.equals(articleId, article != null ? article.longArticleId : null, true) ||
                                                kotlin.text.StringsKt.equals(articleId, article != null ? article.articleId : null, true)) {

                                            issue.currentSection = i;
                                            issue.currentArticle = j;
                                            break injectArticle;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (preconditions.jumpToPage > 0) {
                        injectPage:
                        {
                            // Same walk as above, stopping at the first article on the requested
                            // page.
                            for (int i = 0; i < issue.getLastSectionIndex() + 1; i++) {
                                for (int j = 0; j < issue.getLastArticleIndex(i) + 1; j++) {
                                    final Article article = issue.getArticle(i, j);
                                    if (article != null && article.pageNumber == preconditions.jumpToPage) {
                                        issue.currentSection = i;
                                        issue.currentArticle = j;
                                        break injectPage;
                                    }
                                }
                            }
                        }
                    }
                }
                // Without a library item, the title comes from the publication found for issueId,
                // and it may be null.
                final String title;
                if (libraryItem == null) {
                    Publication publication = ServiceLocator.getInstance()
                            .getNewspaperProvider().findPublicationByIssue(issueId);
                    title = publication != null ? publication.title : null;
                } else {
                    title = libraryItem.getTitle();
                }
                formatTitle(IssueRadioPresenter.this, issue, title, issueDate);
                // Subscribers receive the issue only after its cursor and source name are set.
                radioItemSubject.onNext(radio);
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object any) {
                // On failure, an empty IssueData replaces the null field before the error is
                // passed to radioItemSubject subscribers; loaded stays false.
                issue = new IssueData();
                radioItemSubject.onError((Throwable) any);
            }
        }));
    }

    /**
     * Sets issue.sourceName to the name followed by the date in parentheses, written as day, short
     * month and year with US month names. A null name prints as "null", and the presenter argument
     * is not read.
     */
    public static final void formatTitle(IssueRadioPresenter presenter, IssueData issue, String name, Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String dateString = fmt.format(date);
        issue.sourceName = String.format("%1$s (%2$s)", name, dateString);
    }

    @Override
    public int getArticleIndex() {
        return issue.currentArticle;
    }

    @Override
    public int getSectionIndex() {
        return issue.currentSection;
    }

    @Override
    public int getTotalCount() {
        return issue.firstSection;
    }

    @Override
    public String getLanguage() {
        // Empty string until the issue has loaded.
        return loaded.get() ? issue.languageIso : "";
    }

    @Override
    public List<String> getOpenedArticles() {
        return issue.openedArticles;
    }

    @Override
    public List<Article> getSectionArticles(int section) {
        // List.get throws for an index outside the sections list; a null entry yields null.
        final Section2 sectionObj = issue.sections.get(section);
        return sectionObj != null ? sectionObj.articles : null;
    }

    @Override
    public List<Section2> getSections() {
        return issue.sections;
    }

    @Override
    public void jumpToSection(int section) {
        // Already at the start of the target section, so nothing is published.
        if (section == issue.currentSection && issue.currentArticle == 0) {
            return;
        }

        // Uses code 3 when LibraryHelper.isGreaterThan reports the target after the current
        // section, otherwise 4. These are the same codes that nextSection and previousSection
        // publish.
        int actionType = LibraryHelper.isGreaterThan(section, issue.currentSection) ? 3 : 4;
        issue.currentArticle = 0;
        issue.currentSection = section;

        publishAction(new ArticleSlot(issue.getCurrentArticle(), actionType));
    }

    @Override
    public boolean canOpenArticle(int page, String articleId) {
        // True only for an article not yet opened, in an issue with no library item, on a page
        // after firstPage.
        return !issue.openedArticles.contains(articleId) && libraryItem == null && page > issue.firstPage;
    }

    @Override
    public boolean isRadioEnabled() {
        // Radio mode needs both the user setting and a library item.
        return ServiceLocator.getInstance().getUserSettings().isRadioEnabled() &&
                libraryItem != null;
    }

    @Override
    public void playCurrent() {
        Article item = issue.getCurrentArticle();
        publishAction(new ArticleSlot(item, 0));
    }

    @Override
    public void next() {
        if (!loaded.get()) {
            return;
        }

        // Example with two sections whose last article indexes are 2 and 1: from (0,2), next moves
        // to (1,0); from (1,1), it publishes nothing.
        boolean lastArticle = issue.currentSection == issue.getLastSectionIndex() &&
                issue.currentArticle == issue.getLastArticleIndex(issue.currentSection);
        if (!lastArticle) {
            if (issue.currentArticle == issue.getLastArticleIndex(issue.currentSection)) {
                issue.currentArticle = 0;
                issue.currentSection++;
            } else {
                issue.currentArticle++;
            }

            Article item = issue.getCurrentArticle();
            publishAction(new ArticleSlot(item, 1));
        }
    }

    @Override
    public void skipForward() {
        boolean lastArticle = issue.currentSection == issue.getLastSectionIndex() &&
                issue.currentArticle == issue.getLastArticleIndex(issue.currentSection);
        // At the final article, a slot with no article and code -1 is published instead of moving
        // the cursor.
        if (lastArticle) {
            publishAction(new ArticleSlot(null, -1));
        } else {
            next();
        }
    }

    @Override
    public void nextSection() {
        // Does nothing at the last section. Otherwise the cursor moves to the first article of the
        // next section, published with code 3.
        if (issue.currentSection == issue.getLastSectionIndex()) {
            return;
        }

        issue.currentArticle = 0;
        issue.currentSection++;

        publishAction(new ArticleSlot(issue.getCurrentArticle(), 3));
    }

    @Override
    public void previous() {
        // At the very first article nothing is published.
        if (issue.currentSection == 0 && issue.currentArticle == 0) {
            return;
        }

        // Stepping back from a section's first article lands on the last article of the previous
        // section; code 2 marks a backward step.
        if (issue.currentArticle == 0) {
            issue.currentSection--;
            issue.currentArticle = issue.getLastArticleIndex(issue.currentSection);
        } else {
            issue.currentArticle--;
        }

        Article item = issue.getCurrentArticle();
        publishAction(new ArticleSlot(item, 2));
    }

    @Override
    public void previousSection() {
        // Does nothing at the first section. Otherwise the first article of the previous section
        // is published with code 4.
        if (issue.currentSection == 0) {
            return;
        }

        issue.currentArticle = 0;
        issue.currentSection--;
        publishAction(new ArticleSlot(issue.getCurrentArticle(), 4));
    }

    @Override
    public void saveState() {
        // Nothing is saved when the issue has no service.
        Service service = issue.service;
        if (service == null) {
            return;
        }

        final long serviceId = service.id;
        // A row from this query means the issue already has saved state, so it is updated; an
        // empty cursor leads to an insert. A null cursor skips saving.
        Cursor c = JsonUtils.queryOpenedArticles(serviceId, issue);
        if (c != null) {
            if (c.getCount() > 0) {
                final ContentValues cv = new ContentValues();
                cv.put("current_article", issue.currentArticle);
                cv.put("current_section", issue.currentSection);
                // The opened ids are stored as the list's toString text.
                cv.put("opened_articles", issue.openedArticles.toString());
                SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
                if (db != null) {
                    try {
                        // Database errors here are printed rather than thrown.
                        db.update("newspaper_radio", cv, "SERVICE_ID=? AND ISSUE_ID=?", new String[]{
                                String.valueOf(serviceId), issue.issueKey
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                final ContentValues cv = new ContentValues();
                cv.put("service_id", serviceId);
                cv.put("issue_id", issue.issueKey);
                cv.put("current_article", issue.currentArticle);
                cv.put("current_section", issue.currentSection);
                cv.put("opened_articles", issue.openedArticles.toString());
                SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
                if (db != null) {
                    try {
                        db.insert("newspaper_radio", null, cv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cursor is closed on both the update path and the insert path.
            c.close();
        }
    }
}
