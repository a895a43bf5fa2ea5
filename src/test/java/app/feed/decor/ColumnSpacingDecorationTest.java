/*
 * Gives ColumnSpacingDecoration issues numbered 4, 5, 6, 9, 11, 12 and 13, and expects all seven
 * counted and only positions 1 and 6 solo. Those positions hold 5 and 13, the odd numbers that
 * directly follow their predecessor; 11 follows 9 and does not count.
 */
package app.feed.decor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.common.reading.flow.pageset.IssueInfo;

public class ColumnSpacingDecorationTest {

    @Test
    public void onlyAnOddIssueRightAfterItsPredecessorSitsFlush() {
        List<IssueInfo> issues = new ArrayList<>();
        for (int number : new int[] {4, 5, 6, 9, 11, 12, 13}) {
            IssueInfo issue = new IssueInfo();
            issue.number = number;
            issues.add(issue);
        }
        ColumnSpacingDecoration decoration = new ColumnSpacingDecoration(false, 8, issues);
        assertEquals(7, decoration.count);
        assertEquals(new java.util.HashSet<>(Arrays.asList(1, 6)), decoration.soloPositions);
    }
}
