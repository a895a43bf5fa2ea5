/*
 * Opens the context menu for one comment when the row's menu view is tapped. It picks the
 * own-comment or other-comment entries by comparing the service's user id with the comment's. It
 * drops key 0 when the sharing feature flag is set. It then shows the list anchored to the
 * holder's menu view. The chosen entry becomes a message on the shared Handler that carries the
 * comment, and the dialog closes itself when the row's layout bounds change.
 */
package app.collections.ui;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter.CommentHolder;
import app.di.ServiceLocator;
import app.reader.ui.ForwardingItemClickListener;
import app.reader.ui.ListDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public class CommentMenuListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment comment;
    public final CommentHolder holder;
    public final Service service;

    public CommentMenuListener(CommentHolder holder, Handler handler, Comment comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        SparseArray<String> strings = null;
        // Own comments get edit and delete entries, while other people's comments get report
        // instead.
        if (service.userId == comment.userId) {
            strings = new OwnCommentMenu(this);
        }
        else {
            strings = new OtherCommentMenu(this);
        }
        if (ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isHideSharing()) {
            // SparseArray.remove takes a key, so this drops the share entry stored under key 0 in
            // both menus, not simply the first row shown.
            strings.remove(0);
        }
        final ListDialog dialog = new ListDialog(context, strings);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases 0–4 are the keys put by OwnCommentMenu (0–3) and OtherCommentMenu (0,
                // 1 and 4); the message codes mean nothing to this class and are interpreted by
                // whoever owns the Handler.
                switch((int)id) {
                    case 0:
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    case 1:
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    case 2:
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    case 3:
                        handler.sendMessage(handler.obtainMessage(100002,
                                new CommentThreadAdapter.VoteTarget(comment, 0, position + 1)));
                        break;
                    case 4:
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                }
            }
        };
        dialog.listView.setOnItemClickListener(new ForwardingItemClickListener(dialog, itemClickListener));
        dialog.showAnchoredTo(holder.contextMenuView);
        // Each tap adds a new listener that removes itself on the row's first bounds change and
        // dismisses the menu if it is still open, so a menu anchored to a row that moved or was
        // rebound does not linger.
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.LayoutChangeListener() {
            @Override
            public void onBoundsChanged(View view, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
