/*
 * Value type for the target of a radio start, an article id and a page number, with equality and
 * hashing over both fields; the article id may be null.
 */
package app.feed.model2;

import app.util.StringBuilders;

/**
 * Preconditions for starting the radio: the article or page to jump to.
 */
public final class RadioPreconditions {
    public final String jumpToArticle;
    public final int jumpToPage;

    public RadioPreconditions(String jumpToArticle, int jumpToPage) {
        this.jumpToArticle = jumpToArticle;
        this.jumpToPage = jumpToPage;
    }

    /**
     * Combines as articleHash * 31 + jumpToPage, with a null id counting as 0. Example: a null
     * article and page 3 hash to 3.
     */
    public int hashCode() {
        String str = this.jumpToArticle;
        return ((str != null ? str.hashCode() : 0) * 31) + this.jumpToPage;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RadioPreconditions)) {
            return false;
        }
        RadioPreconditions radioPreconditions = (RadioPreconditions) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.jumpToArticle, radioPreconditions.jumpToArticle)) {
            return false;
        }
        return this.jumpToPage == radioPreconditions.jumpToPage;
    }

    public String toString() {
        StringBuilder sb = StringBuilders.newBuilder("RadioPreconditions(jumpToArticle=");
        sb.append(this.jumpToArticle);
        sb.append(", jumpToPage=");
        return StringBuilders.appendAndClose(sb, this.jumpToPage, ")");
    }
}
