/*
 * Builds a mailto URI from the address and starts a SENDTO activity from the view's context, which
 * offers mail apps only.
 */
package app.opinion.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

/**
 * Opens a new e-mail to the address in the user's mail app.
 */
public class EmailClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final String email;

    public EmailClickListener(SocialNetworksView view, String email) {
        this.view = view;
        this.email = email;
    }

    public void onClick(View clickedView) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", this.email, null));

        // If startActivity throws, for example when no app handles mailto, the tap does nothing.
        try {
            this.view.getContext().startActivity(intent);
        } catch (Exception e) {
        }

    }
}
