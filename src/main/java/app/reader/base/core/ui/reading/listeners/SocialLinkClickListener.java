/*
 * Each listener holds one link and the social networks view it came from, and that view's context
 * starts the view intent.
 */
package app.reader.base.core.ui.reading.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

/**
 * Opens a social network link of the view in the app that handles it.
 */
public final class SocialLinkClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final Uri uri;

    public SocialLinkClickListener(SocialNetworksView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, this.uri);
        // The new-task flag lets the context start the activity even when it is not an activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.getContext().startActivity(intent);
    }
}
