/*
 * Opens a stored Uri with ACTION_VIEW when clicked, starting the activity from the
 * SocialNetworksView's context.
 */
package app.opinion.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

public final class UriOpenClickListener  implements View.OnClickListener {
    public final SocialNetworksView view;
    public final Uri uri;

    public UriOpenClickListener(SocialNetworksView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final void onClick(View clickedView) {
        SocialNetworksView view = this.view;
        Uri uri = this.uri;
        Intent intent = new Intent("android.intent.action.VIEW");
        // The Uri's scheme decides which installed app, such as a browser, receives the intent.
        intent.setData(uri);

        // Failures, for example no activity able to handle the Uri, are swallowed, so the click
        // then does nothing.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
        }

    }
}
