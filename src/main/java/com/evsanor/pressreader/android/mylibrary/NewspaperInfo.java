/*
 * Holds what identifies one issue to open (cid, issue date, service name, position, region,
 * publication period kind and an optional article id) and carries it between Android components as
 * a Parcelable. Instances are built empty, from a cid and date with create, or from a cid string
 * with parse, and then filled field by field. equals and hashCode use the same six fields and both
 * leave out articleId, so two infos that differ only in article still compare equal. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.core.dialogs.PublicationPeriod;
import app.issue.parse.Issue;

public class NewspaperInfo implements Parcelable {
    public PublicationPeriod kind;
    public String cid;
    public Date issueDate;
    public String serviceName;
    public int position;
    public String region;
    /** The article to open the issue at, when one is asked for. */
    public String articleId;

    public NewspaperInfo() {}

    /**
     * The first argument is stored as cid unchanged; every other field keeps its default (null, or
     * 0 for position).
     */
    public static NewspaperInfo create(final String year, final Date date) {
        final NewspaperInfo info = new NewspaperInfo();
        info.cid = year;
        info.issueDate = date;
        return info;
    }

    /**
     * cid is set to whatever Issue.extractYear returns for the given string, not to the string
     * itself, and issueDate to what Issue.parseDate returns for it.
     */
    public static NewspaperInfo parse(final String cid) {
        final NewspaperInfo info = new NewspaperInfo();
        info.cid = Issue.extractYear(cid);
        info.issueDate = Issue.parseDate(cid);
        return info;
    }

    /**
     * Each labelled block below is left by break only when the field matches, meaning both are
     * null or equals holds; otherwise control falls through to return false. articleId is not
     * compared.
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || NewspaperInfo.class != o.getClass()) {
            return false;
        }
        final NewspaperInfo that = (NewspaperInfo)o;
        if (this.position != that.position) {
            return false;
        }
        Label_0108: {
            if (this.cid != null) {
                if (this.cid.equals(that.cid)) {
                    break Label_0108;
                }
            }
            else if (that.cid == null) {
                break Label_0108;
            }
            return false;
        }
        Label_0131: {
            if (this.issueDate != null) {
                if (this.issueDate.equals(that.issueDate)) {
                    break Label_0131;
                }
            }
            else if (that.issueDate == null) {
                break Label_0131;
            }
            return false;
        }
        Label_0154: {
            if (this.serviceName != null) {
                if (this.serviceName.equals(that.serviceName)) {
                    break Label_0154;
                }
            }
            else if (that.serviceName == null) {
                break Label_0154;
            }
            return false;
        }
        Label_0177: {
            if (this.region != null) {
                if (this.region.equals(that.region)) {
                    break Label_0177;
                }
            }
            else if (that.region == null) {
                break Label_0177;
            }
            return false;
        }
        if (this.kind != null) {
            if (!this.kind.equals(that.kind)) {
                return false;
            }
        }
        else if (that.kind != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the equals fields, with null as 0. With every reference
        // field null and position 3 the result runs 0, 0, 0, 3, 93, 2883.
        int result = (this.cid != null) ? this.cid.hashCode() : 0;
        result = 31 * result + ((this.issueDate != null) ? this.issueDate.hashCode() : 0);
        result = 31 * result + ((this.serviceName != null) ? this.serviceName.hashCode() : 0);
        result = 31 * result + this.position;
        result = 31 * result + ((this.region != null) ? this.region.hashCode() : 0);
        result = 31 * result + ((this.kind != null) ? this.kind.hashCode() : 0);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.cid);
        // A null date is written as -1 and turned back into null when read.
        dest.writeLong((this.issueDate != null) ? this.issueDate.getTime() : -1L);
        dest.writeString(this.serviceName);
        dest.writeInt(this.position);
        dest.writeString(this.region);
        // A null kind is written as ordinal -1; the reader hands that value to
        // PublicationPeriod.Companion.fromIndex.
        dest.writeInt((this.kind != null) ? this.kind.ordinal() : -1);
        dest.writeString(this.articleId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    public NewspaperInfo(final Parcel in) {
        this.cid = in.readString();
        final long tmpIssueDate = in.readLong();
        this.issueDate = ((tmpIssueDate == -1L) ? null : new Date(tmpIssueDate));
        this.serviceName = in.readString();
        this.position = in.readInt();
        this.region = in.readString();
        final int kindPosition = in.readInt();
        this.kind = PublicationPeriod.Companion.fromIndex(kindPosition);
        this.articleId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates the typed array.
     */
    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        public NewspaperInfo createFromParcel(final Parcel source) {
            return new NewspaperInfo(source);
        }

        public NewspaperInfo[] newArray(final int size) {
            return new NewspaperInfo[size];
        }
    };
}
