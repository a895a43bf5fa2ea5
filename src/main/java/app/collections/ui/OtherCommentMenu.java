package app.collections.ui;

import android.util.SparseArray;

import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class OtherCommentMenu extends SparseArray<String> {
    public final CommentMenuListener listener;

    public OtherCommentMenu(CommentMenuListener listener) {
        this.listener = listener;
        put(0, ServiceLocator.instance.context.getString(R.string.share_comment));
        put(1, ServiceLocator.instance.context.getString(R.string.menu_copy));
        put(4, ServiceLocator.instance.context.getString(R.string.report_comment));
    }
}
