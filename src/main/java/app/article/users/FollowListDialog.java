/*
 * Builds a dialog over a set of profiles that is already loaded and reports which one the user
 * picked. The constructor sets the title, wraps the users in a loader and gives it an adapter
 * whose rows bind through UserItemViewHolder. Each row gets a callback that closes the dialog
 * before it passes the id on. The inherited show must come last because it reads the adapter and
 * the builder.
 */
package app.article.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.Completable;

import app.collections.LimitedList;
import app.profile.model.ProfileSummary;
import app.widget.paging.LoaderAdapter;
import app.widget.paging.UserLoader;

/**
 * Shows the users a channel follows, or its followers, as the profile holds them; picking one
 * closes the dialog and tells the callback.
 */
public class FollowListDialog extends UserListDialog {

    public FollowListDialog(Context context, String name, int titleId, LimitedList<ProfileSummary> users, UserList.UserAction callback) {
        super(context);
        builder.setTitle(titleId);
        // loadItems makes no request and completes at once, so the rows come only from the users
        // handed to the loader.
        UserLoader<ProfileSummary> loader = new UserLoader<ProfileSummary>(users.size(), users) {
            @Override
            public Completable loadItems() {
                return Completable.complete();
            }
        };
        // dialog stays null until show assigns it, which is why it is checked; the dialog closes
        // before the caller's callback runs.
        UserList.UserAction dismissing = id -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            callback.onDone(id);
        };
        // The adapter has to be assigned before show, which gives it to the RecyclerView and calls
        // loadMore on it.
        adapter = new LoaderAdapter(loader) {
            @Override
            public void onBindItem(Object item, RecyclerView.ViewHolder holder, int position) {
                ((UserItemViewHolder) holder).bind((ProfileSummary) item, dismissing);
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // The row is not attached to the parent because RecyclerView attaches it; the
                // layout needs the ids that UserItemViewHolder looks up.
                return new UserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_layout, parent, false));
            }
        };
        show();
    }
}
