/*
 * Inflates the bookmark social-info layout into itself and keeps its avatar, username, body and
 * more-text views in final fields for callers to fill.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

public class SocialInfoBookmark extends LinearLayout {

    public final AvatarView avatarView;
    public final TextView moreTextView;

    public final TextView bodyView;
    public final TextView usernameView;

    public SocialInfoBookmark(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.article_socialinfo_bookmark, this);

        avatarView = (AvatarView) findViewById(R.id.avatar);
        usernameView = (TextView) findViewById(R.id.username);
        TextView postDateView = (TextView) findViewById(R.id.post_date);

        bodyView = (TextView) findViewById(com.facebook.core.R.id.text);
        moreTextView = (TextView) findViewById(R.id.text_more);
    }

    @Override
    public void onDetachedFromWindow() {
        // Resets the avatar when the view leaves its window, before the superclass detach runs, so
        // a later reattach starts from a reset avatar.
        avatarView.reset();
        super.onDetachedFromWindow();
    }
}
