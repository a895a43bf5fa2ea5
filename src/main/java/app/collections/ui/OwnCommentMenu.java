/*
 * Menu entries for a comment whose userId matches the service's, keyed by CommentMenuListener's
 * action ids: share 0, copy 1, edit 2 and delete 3. Key 0 is the entry dropped when sharing is
 * hidden.
 */
package app.collections.ui;

import android.util.SparseArray;

import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class OwnCommentMenu extends SparseArray<String> {
    public final CommentMenuListener listener;

    public OwnCommentMenu(CommentMenuListener listener) {
        this.listener = listener;
        put(0, ServiceLocator.getInstance().context.getString(R.string.share_comment));
        put(1, ServiceLocator.getInstance().context.getString(R.string.menu_copy));
        put(2, ServiceLocator.getInstance().context.getString(R.string.edit));
        put(3, ServiceLocator.getInstance().context.getString(R.string.delete_comment));
    }
}
