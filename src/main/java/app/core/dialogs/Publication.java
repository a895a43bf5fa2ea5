/*
 * Base contract for publications: id, issue date, title and free flag.
 */
package app.core.dialogs;

import java.util.Date;

public interface Publication {
    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();
}
