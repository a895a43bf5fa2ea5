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

    /*
     * The order of one issue from the payment screens: the issue, the service it is bought with,
     * and the callback told whether the order went through. The order helper runs it.
     */
    public app.core.dialogs.OrderHelper helper;
    public String issueId;
    public String newspaperId;
    public java.util.Date issueDate;
    public com.evsanor.pressreader.android.core.Service service;
    public java.util.List<String> issues;
    public int issueCount;
    public boolean autoLoad;
    public String source;
    public String orderSource;
    public String orderOptions;
    public boolean openAfterPurchase;
    public boolean fromPaymentOptions;
    /** The store's purchase the order is paid with; null when the service pays for it. */
    public com.android.billingclient.api.Purchase purchase;
    public app.core.dialogs.OrderHelper.ResultCallback callback;
    public app.core.dialogs.OrderHelper.ResultCallback resultListener;

    public CollectionArgs() {
    }

    public CollectionArgs(app.core.dialogs.OrderHelper helper) {
        this.helper = helper;
    }

    /** The publications ("cids", else the issue's title) a screen's arguments are about: its collection. */
    public java.util.ArrayList<String> collectionId;

    public CollectionArgs(android.os.Bundle args) {
        collectionId = args != null ? args.getStringArrayList("cids") : null;
        com.evsanor.pressreader.android.core.GetIssuesResponse issue = args != null ? args.getParcelable("get_issues_result") : null;
        if (collectionId == null && issue != null && issue.getCid() != null) {
            collectionId = new java.util.ArrayList<>(java.util.Collections.singletonList(issue.getCid()));
        }
    }

    /** A payment options list's order: it has no helper until an order starts (ScreenStateConsumer makes one). */
    public CollectionArgs(app.catalog.adapter.PaymentOptionsAdapter adapter) {
    }

    /** Orders the issue; the callback hears whether the order went through. */
    public void open() {
        helper.state.issueId = newspaperId != null ? newspaperId : issueId;
        helper.state.issueDate = new com.evsanor.pressreader.android.core.catalog.IssueDateInfo(issueDate);
        helper.state.service = service;
        helper.callback = callback != null ? callback : resultListener;
        helper.startLoading();
    }

    public void start() {
        if (purchase != null) {
            app.logging.AppLog.debug("Payment", "order paid with the store's purchase " + purchase.getOrderId(), new Object[0]);
        }
        open();
    }

    public void close() {
        helper.dispose();
    }

    public void release() {
        close();
    }
}
