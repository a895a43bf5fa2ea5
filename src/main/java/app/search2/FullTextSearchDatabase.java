/*
 * Keeps an SQLite FTS4 full-text index of issue articles, together with a suggestions table, a
 * search-history table and an FTS4AUX view of the suggestion terms. The constructor creates any of
 * these virtual tables that are missing. indexIssue walks an issue's pages and hands each new
 * article to insertArticle, and deleteIssue removes the issue's rows from both content tables.
 * matchFullText runs a MATCH query and gets its rows from queryRows as column-name-to-string maps;
 * searchArticles turns those rows back into Article objects through the library. Each suggestions
 * row reuses the docid of its full_text_search row, which ties the two tables together for inserts
 * and deletes.
 */
package app.search2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import app.core.dialogs.DatabaseHelper;
import app.logging.AppLog;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.issue.parse.ArticleText2;
import app.issue.parse.Issue;
import app.issue.parse.Page2;
import app.account.rpc.SearchItem;
import app.library.sync.MyLibraryItem;
import app.di.ServiceLocator;

public class FullTextSearchDatabase {
    /**
     * SearchHistoryRecorder also uses this handle to write the history table directly.
     */
    public final SQLiteDatabase database;

    public FullTextSearchDatabase(DatabaseHelper s) {
        database = s.getDatabase();

        // Names of the tables that already exist, read from sqlite_master; -1 tells queryRows to
        // read every row.
        Set<String> tables = new HashSet<>();
        for (HashMap<String, String> table : queryRows("SELECT name FROM sqlite_master WHERE type = 'table'", -1)) {
            tables.add(table.get("name"));
        }

        // The porter tokenizer stems words, so a search for "running" also matches "run".
        if (!tables.contains("full_text_search")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search USING FTS4 ("
                    + "issue_id TEXT NOT NULL,"
                    + "issue_title TEXT NOT NULL,"
                    + "issue_publish_date TEXT NOT NULL,"
                    + "language_code TEXT,"

                    + "article_id TEXT NOT NULL,"
                    + "article_title TEXT,"
                    + "article_subtitle TEXT,"
                    + "article_annotation TEXT,"
                    + "article_text TEXT,"

                    + " tokenize=porter);");
        }

        // The simple tokenizer leaves words unstemmed. Each row here takes the docid of the
        // matching full_text_search row.
        if (!tables.contains("suggestions")) {
            database.execSQL("CREATE VIRTUAL TABLE suggestions USING FTS4 ("
                    + "article_title TEXT,"
                    + "article_text TEXT,"

                    + " tokenize=simple);");
        }

        if (!tables.contains("full_text_search_history")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 ("
                    + "history_text TEXT,"
                    + " history_time LONG);");
        }

        // FTS4AUX reads the term vocabulary of the suggestions table, one row per term and column.
        if (!tables.contains("full_text_search_index")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Clears each table in turn; a failure on one table is logged and the loop goes on to the
     * next.
     */
    public void clearAll() {
        for (String table : new String[]{"full_text_search_index", "full_text_search_history", "suggestions", "full_text_search"}) {
            try {
                database.delete(table, null, null);
            } catch (SQLiteException e) {
                AppLog.instance.error("FTS clear", e);
            }
        }
    }

    /**
     * Suggestions rows are deleted by the docids of the issue's full_text_search rows before those
     * rows are removed; the other order would leave no docids to find them by. Any failure is
     * printed and skips the steps that remain.
     */
    public void deleteIssue(MyLibraryItem issue) {
        try {
            String issueId = String.valueOf(issue.getIssueId());
            // The bound id contains no wildcards, so LIKE matches the id text itself, ignoring
            // ASCII case.
            String sql = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            Cursor cursor = database.rawQuery(sql, new String[]{issueId});

            while (cursor.moveToNext()) {
                String docSql = "DELETE FROM suggestions WHERE docid = " + cursor.getInt(0);
                database.execSQL(docSql);
            }
            cursor.close();

            String sqlText = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            database.execSQL(sqlText, new Object[]{issueId});
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Doubles single quotes so the text can sit inside an SQL string literal, e.g. it's becomes
     * it''s.
     */
    public final String escapeQuotes(String str) {
        return str.replace("'", "''");
    }

    /**
     * Records every part id it sees, so an article that appears on several pages, or as a part of
     * an earlier article, is indexed only once. All part ids are recorded before insertArticle
     * runs. Errors are printed and end indexing of the remaining pages.
     */
    public void indexIssue(MyLibraryItem issue) {
        try {
            ArticleRepository contentIndex = ArticleRepository.create(issue);
            List<String> articleIds = new ArrayList<>();

            // The count taken here bounds the loop; getPages(false) is called again on each pass.
            int pageCount = contentIndex.getPages(false).size();
            for (int details = 0; details < pageCount; details++) {
                Page2 page = contentIndex.getPages(false).get(details);

                if (page != null && page.articles != null) {
                    for (int i = 0; i < page.articles.size(); i++) {
                        Article article = page.articles.get(i);

                        // Skips an article whose id was already recorded, either as an earlier
                        // article or as one of its parts.
                        if (article != null && !articleIds.contains(article.getId())) {

                            for (Article part : article.getArticleParts(true, true)) {
                                String partArticleID = part.getId();

                                if (!articleIds.contains(partArticleID)) {
                                    articleIds.add(partArticleID);
                                }
                            }

                            insertArticle(article);
                        }
                    }
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * For each hit, the issue is found by its id, its ArticleRepository is built once and cached
     * in regionIndex, and the article is looked up by id. Hits whose issue or article can't be
     * found are dropped, so the result can be shorter than the hit list.
     */
    public List<Article> searchArticles(SearchRequest request) {
        ArrayList<Article> output = new ArrayList<>();

        for (HashMap<String, String> hit : matchFullText(request)) {
            String articleId = hit.get("article_id");
            String issueId = hit.get("issue_id");
            MyLibraryItem issue = ServiceLocator.getInstance().getLibrary().findByCid(issueId);
            if (issue != null) {
                if (issue.regionIndex == null) {
                    issue.regionIndex = ArticleRepository.create(issue);
                }

                ArticleRepository contentIndex = issue.regionIndex;
                if (contentIndex != null) {
                    // The id is parsed and passed on in the canonical lower-case hyphenated UUID
                    // form.
                    UUID uuid = UUID.fromString(articleId);
                    Article article;
                    if (uuid == null) {
                        article = null;
                    } else {
                        article = contentIndex.find(String.valueOf(uuid));
                    }
                    if (article != null) {
                        output.add(article);
                    }
                }
            }
        }

        return output;
    }

    /**
     * The SQL LIMIT and maxRows both cap the result at 1000 rows. The quoted text is read with FTS
     * MATCH syntax, so operators such as OR, or a trailing * in the user's text, take effect.
     */
    public final List<HashMap<String, String>> matchFullText(SearchRequest request) {
        return queryRows("SELECT "
                + "issue_id, issue_title, issue_publish_date, language_code, "
                + "article_id, article_title, article_subtitle, article_annotation, article_text "
                + " from full_text_search where full_text_search MATCH '" + escapeQuotes(request.getQuery()) + "' LIMIT 1000", 1000);
    }

    /**
     * Runs a SearchResultSource on the RxJava io scheduler; on any error it emits an empty list
     * instead of an error.
     */
    public io.reactivex.Single<List<SearchItem>> searchAsync(final String query, final int maxResults) {
        SearchResultSource source = new SearchResultSource(this, query, maxResults);
        return io.reactivex.Single.fromCallable(source).onErrorReturnItem(new ArrayList<>()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Returns 0 on success and -1 if reading the paragraphs or either insert fails. Paragraph
     * texts are joined directly, with no separator between them.
     */
    public final long insertArticle(Article article) {
        StringBuilder allText = new StringBuilder();
        List<String> texts;
        try {
            texts = article.getParagraphs(true, false, false);
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }
        for (String text : texts) {
            allText.append(text);
        }

        Issue issue = article.issue;

        String issueID = issue.getId();
        ArticleText2 title = article.getTitleBlock();
        ArticleText2 subtitle = article.subtitle;
        ArticleText2 annotation = article.lead;
        // Locale.US keeps the digits of the yyyy-MM-dd text ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            String sql = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text)"
                    + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // A missing title, subtitle or lead block is stored as an empty string rather than
            // NULL.
            String titleText = title == null ? "" : title.text;
            String subtitleText = subtitle == null ? "" : subtitle.text;
            String annotationText = annotation == null ? "" : annotation.text;
            database.execSQL(sql, new Object[]{
                    String.valueOf(issueID),
                    issue.getTitle(),
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.articleId),
                    titleText,
                    subtitleText,
                    annotationText,
                    allText.toString()
            });

            // last_insert_rowid() is the rowid of the full_text_search row just replaced, so this
            // statement must run directly after that insert on the same connection.
            String sugSql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            database.execSQL(sugSql, new Object[]{titleText, allText.toString()});
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }

        return 0;
    }

    // maxRows <= 0 reads all rows
    public final List<HashMap<String, String>> queryRows(String sql, int maxRows) {
        // Converts each value to a string: integers through getInt, floats through getFloat and
        // text as it is. SQL NULL becomes the text "null", not a Java null.
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<HashMap<String, String>> allRows = new ArrayList<>();
        String[] columnNames = cursor.getColumnNames();
        // The size check runs before moveToNext, so with maxRows 2 the loop stops after two rows
        // without advancing to a third.
        while ((maxRows <= 0 || maxRows > allRows.size()) && cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>(columnNames.length);
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];

                String sval;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_FLOAT: {
                        sval = String.valueOf(cursor.getFloat(i));
                        break;
                    }
                    case Cursor.FIELD_TYPE_INTEGER: {
                        sval = String.valueOf(cursor.getInt(i));
                        break;
                    }
                    case Cursor.FIELD_TYPE_STRING: {
                        sval = cursor.getString(i);
                        break;
                    }
                    case Cursor.FIELD_TYPE_NULL: {
                        sval = "null";
                        break;
                    }
                    default: {
                        // Only blob columns reach this branch, because the other four cursor types
                        // are handled above.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                    }
                }
                row.put(columnName, sval);
            }
            allRows.add(row);
        }
        cursor.close();
        return allRows;
    }
}
