/*
 * Finds a user row's name and avatar views once, when the row is created, and refills them for
 * each profile it is bound to; a tap passes that profile's id to the given UserAction.
 */
package app.article.users;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import android.widget.TextView;

import app.profile.model.ProfileSummary;

/**
 * A user row: avatar and name; a tap hands the user's id to the list's callback.
 */
public class UserItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final AvatarView avatarView;

    public UserItemViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        avatarView = itemView.findViewById(R.id.avatar);
    }

    public void bind(ProfileSummary profile, UserList.UserAction listener) {
        nameView.setText(profile.nickname);
        // The avatar may be missing from the row layout, so only the name is set then; nameView is
        // not checked and must exist.
        if (avatarView != null) {
            avatarView.setAvatar(profile.nickname, profile.photoUrl);
        }
        // Every bind replaces the click listener, so a recycled row reports its newest profile's
        // id.
        itemView.setOnClickListener(v -> listener.onDone(profile.profileId));
    }
}
