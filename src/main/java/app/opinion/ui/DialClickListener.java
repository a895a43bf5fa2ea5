/*
 * Opens the phone dialer prefilled with a stored number when clicked, starting the activity from
 * the SocialNetworksView's context.
 */
package app.opinion.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

public class DialClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final String phoneNumber;

    public DialClickListener(SocialNetworksView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(View clickedView) {
        // ACTION_DIAL only fills in the dialer and places no call; fromParts builds a tel URI
        // around the number.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", this.phoneNumber, null));

        // Any failure, such as no app handling dial intents, is swallowed, so the click then does
        // nothing.
        try {
            this.view.getContext().startActivity(intent);
        } catch (Exception e) {
        }

    }
}
