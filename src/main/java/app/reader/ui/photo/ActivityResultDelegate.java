package app.reader.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.io.FileOutputStream;

import app.logging.AppLog;
import app.profile.api.AvatarTarget;
import app.reader.ui.avatar.AvatarUploadPresenter;

/**
 * The account screen's avatar: the avatar picks a picture, the take-photo button takes one with
 * the camera; either is uploaded as the profile's avatar.
 */
public class ActivityResultDelegate extends AvatarUploadPresenter {
    public static final int REQUEST_TAKE_PHOTO = 9302;

    public ActivityResultDelegate(AvatarTarget target, Service service, Activity activity) {
        super(target, service, activity);
    }

    public void openPaymentLink() {
        changeAvatar();
    }

    public void showPayment() {
        target.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    /** Returns whether the result was a picked or taken avatar. */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return onActivityResult(requestCode, data);
        }
        Bitmap photo = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            return true;
        }
        // The camera hands back a thumbnail; it is uploaded from a file like a picked picture.
        File file = new File(activity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppLog.warning("ActivityResultDelegate", e.getMessage());
            return true;
        }
        return onActivityResult(REQUEST_PICK_AVATAR, new Intent().setData(Uri.fromFile(file)));
    }
}
