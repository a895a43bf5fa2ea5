package app.reader.ui.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.io.InputStream;

import app.account.rpc.ImageUploader;
import app.io.IoUtils;
import app.logging.AppLog;
import app.account.rpc.JsonRequest;
import app.profile.api.AvatarTarget;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Lets the user pick a picture and makes it the profile's avatar: the picture is uploaded like the
 * profile background (ImageUploader), then its id is posted as the current profile's avatar, and
 * the avatar address the service answers with becomes the service's avatar, shown in the target's
 * avatar view.
 */
public class AvatarUploadPresenter {
    public static final int REQUEST_PICK_AVATAR = 9301;

    public final AvatarTarget target;
    public final Activity activity;
    public Service service;

    public AvatarUploadPresenter(AvatarTarget target, Service service, Activity activity) {
        this.target = target;
        this.service = service;
        this.activity = activity;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void changeAvatar() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        target.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_AVATAR);
    }

    /** Returns whether the result was the picked avatar. */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK_AVATAR || data == null || data.getData() == null || service == null) {
            return requestCode == REQUEST_PICK_AVATAR;
        }
        Uri uri = data.getData();
        InputStream stream;
        try {
            stream = activity.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            AppLog.warning("AvatarUploadPresenter", e.getMessage());
            return true;
        }
        Service service = this.service;
        ImageUploader.upload(service, "avatar-images", "image/jpeg", stream, null)
                .flatMap(imageId -> {
                    IoUtils.closeQuietly(stream);
                    JsonRequest request = new JsonRequest(service, "v1/social/profiles/current/avatarimage");
                    JsonObject body = new JsonObject();
                    body.addProperty("imageId", imageId);
                    request.setBody(body);
                    return request.post();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // the profile's avatar is now the picture at the address the service gives it
                    service.avatarUrl = result.getAsJsonObject().get("PhotoUrl").getAsString();
                    if (target.getAvatarView() != null) {
                        Glide.with(target.getAvatarView()).load(service.avatarUrl).into(target.getAvatarView());
                    }
                }, error -> Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_SHORT).show());
        return true;
    }
}
