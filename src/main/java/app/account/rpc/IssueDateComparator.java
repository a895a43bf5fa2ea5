/*
 * Orders IssueDateInfo values by date, newest first.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {
  public static final IssueDateComparator instance = new IssueDateComparator();

  @Override
  public final int compare(Object first, Object second) {
    IssueDateInfo info = (IssueDateInfo) first;
    // The arguments are swapped in compareTo, so a later first date yields a negative result and
    // sorts ahead.
    return ((IssueDateInfo) second).date.compareTo(info.date);
  }
}
