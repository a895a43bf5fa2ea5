/*
 * Argument holder for an article view: each constructor sets either the library item or the title
 * and leaves the other null.
 */
package app.reading.actions;

import app.library.sync.MyLibraryItem;

public class ArticleArgs {

    public MyLibraryItem settings;
    public String title;
    public ArticleArgs() {
    }

    public ArticleArgs(MyLibraryItem settings) {
        this.settings = settings;
    }

    public ArticleArgs(String title) {
        this.title = title;
    }
}
