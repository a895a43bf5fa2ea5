/*
 * Holds a featured publication in three levels, read through getters only: the publication, its
 * latest issue with that issue's date, and the issue's first page with its size. Object fields can
 * be null, so callers go from getLatestIssue to getFirstPage checking each step.
 */
package com.evsanor.pressreader.android.publications.model;

import java.util.Date;

/**
 * A featured publication (JSON, read with Moshi): its cid, name and latest issue.
 */
public class FeaturedPublication {
    private String cid;
    private String displayName;
    private LatestIssue latestIssue;

    public String getCid() {
        return cid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public LatestIssue getLatestIssue() {
        return latestIssue;
    }

    public static class LatestIssue {
        private Date issueDate;
        private FirstPage firstPage;

        public Date getIssueDate() {
            return issueDate;
        }

        public FirstPage getFirstPage() {
            return firstPage;
        }
    }

    public static class FirstPage {
        /**
         * These are ints, so a size that was never set reads as 0 rather than null.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
