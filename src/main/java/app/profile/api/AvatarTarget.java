/*
 * Host that supplies an avatar ImageView and can start an activity for a result.
 */
package app.profile.api;

import android.content.Intent;
import android.widget.ImageView;

public interface AvatarTarget {
    ImageView getAvatarView();

    void startActivityForResult(Intent intent, int requestCode);
}
