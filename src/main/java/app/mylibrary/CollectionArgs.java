package app.mylibrary;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * Arguments handed between the screens that open issues.
 */
public final class CollectionArgs {

    /**
     * A request to open an issue (at an article, when the issue info names one); an issue that is
     * not in the library is fetched first. open: open it once there; download: download it all.
     */
    public static class ArticleShareRequest {
        public final NewspaperInfo issue;
        public boolean open;
        public boolean download;
        public boolean fromIssue;
        /** Whether the free trial offer is to be checked before the issue opens. */
        public boolean checkFreeTrailAlert;

        public ArticleShareRequest(NewspaperInfo issue) {
            this.issue = issue;
        }
    }
}
