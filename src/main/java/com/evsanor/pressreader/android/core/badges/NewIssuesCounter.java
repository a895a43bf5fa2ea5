package com.evsanor.pressreader.android.core.badges;

/**
 * The number of new issues shown on the library's badge; viewing a new issue clears it.
 */
public final class NewIssuesCounter {
    public static int count;

    private NewIssuesCounter() {
    }
}
