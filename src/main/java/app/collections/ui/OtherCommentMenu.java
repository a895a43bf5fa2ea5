/*
 * Menu entries for a comment whose userId differs from the service's, keyed by the ids
 * CommentMenuListener switches on: share at 0, copy at 1 and report at 4.
 */
package app.collections.ui;

import android.util.SparseArray;

import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class OtherCommentMenu extends SparseArray<String> {
    public final CommentMenuListener listener;

    public OtherCommentMenu(CommentMenuListener listener) {
        this.listener = listener;
        put(0, ServiceLocator.getInstance().context.getString(R.string.share_comment));
        put(1, ServiceLocator.getInstance().context.getString(R.string.menu_copy));
        put(4, ServiceLocator.getInstance().context.getString(R.string.report_comment));
    }
}
