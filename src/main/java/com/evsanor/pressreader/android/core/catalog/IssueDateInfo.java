package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One date on which an issue of a publication is available.
 */
public class IssueDateInfo {
    public Date date;
    /** The publication, number and version of the issue, from the response's attributes. */
    public String cid;
    public String issueNumber;
    public int issueVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The date of the catalog's issue, with its cid. */
    public IssueDateInfo(app.catalog.sync.Publication publication) {
        this.date = publication.issueDate;
        this.cid = publication.cid;
    }

    public Date getIssueDate() {
        return date;
    }
}
