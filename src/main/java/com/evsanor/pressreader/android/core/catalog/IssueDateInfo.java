package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One date on which an issue of a publication is available.
 */
public class IssueDateInfo {
    public Date date;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }
}
