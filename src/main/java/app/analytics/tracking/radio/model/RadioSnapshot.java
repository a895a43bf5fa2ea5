/*
 * Collects one Row per article through add, which appends in call order, so rows follow the order
 * in which the caller walks the list. Each row's fields are final once built.
 */
package app.analytics.tracking.radio.model;

import java.util.ArrayList;
import java.util.List;

import app.reader.client.main.ui.feed.model.ArticleSection;

/**
 * The articles a list shows at one moment, in list order, with how much of each is read and seen.
 */
public class RadioSnapshot {

    /**
     * The constructor is package-private, so code outside this package gets rows only through add.
     */
    public static class Row {
        public final String articleId;
        public final float progress;
        public final float readRate;
        public final float visibleRate;
        public final boolean read;
        /**
         * The page range and the rates are stored as passed; nothing here checks their order or
         * range.
         */
        public final int startPage;
        public final int endPage;
        public final ArticleSection section;

        Row(String articleId, float progress, float readRate, float visibleRate, boolean read, int startPage, int endPage, ArticleSection section) {
            this.articleId = articleId;
            this.progress = progress;
            this.readRate = readRate;
            this.visibleRate = visibleRate;
            this.read = read;
            this.startPage = startPage;
            this.endPage = endPage;
            this.section = section;
        }
    }

    public final List<Row> rows = new ArrayList<>();

    public void add(String articleId, float progress, float readRate, float visibleRate, boolean read, int startPage, int endPage, ArticleSection section) {
        rows.add(new Row(articleId, progress, readRate, visibleRate, read, startPage, endPage, section));
    }
}
