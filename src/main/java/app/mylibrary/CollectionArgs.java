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
        /** The details screen's order options: no download first, and the long payment flow before and after it. */
        public boolean skipDownload;
        public boolean longPaymentFlow;
        public boolean longPaymentFlowAfter;

        /** The issue opens as soon as it is ready (open). */
        public boolean getOpenOnReady() {
            return open;
        }

        public void setOpenOnReady(boolean openOnReady) {
            open = openOnReady;
        }

        /** Start reading as soon as the issue is there; with its supplements. */
        public boolean isAutoStart;
        public boolean includeSupplements;

        /** Whether the free trial offer is to be checked before the issue opens. */
        public boolean checkFreeTrailAlert;

        public ArticleShareRequest(NewspaperInfo issue) {
            this.issue = issue;
        }
    }
}
