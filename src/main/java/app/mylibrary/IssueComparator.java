/*
 * Returns a negative value when first is newer, because the date comparison is reversed.
 */
package app.mylibrary;

import java.util.Comparator;
import java.util.Date;

import app.library.sync.MyLibraryItem;

/**
 * Orders library issues newest first; issues without a date come last.
 */
public class IssueComparator implements Comparator<MyLibraryItem> {
    @Override
    public int compare(MyLibraryItem first, MyLibraryItem second) {
        Date firstDate = first.getIssueDate();
        Date secondDate = second.getIssueDate();
        if (firstDate == null || secondDate == null) {
            // A missing date sorts after any dated item, and two missing dates are equal; for
            // example, first null and second dated gives 1.
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        return secondDate.compareTo(firstDate);
    }
}
