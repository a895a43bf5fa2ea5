package app.reader.ui.avatar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;
import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.LoginPresenter;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The More tab's profile picture: tapped, it asks for a picture; the picked one is uploaded to the image server, made
 * the profile's avatar, and the profile shows it from the address the service serves it at.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadPresenterTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    /** A picture, as a JPEG file would hold it. */
    static byte[] picture() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 5, 0xff8800);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** Signed in, the user taps the More tab's profile picture and picks the given picture: the More screen. */
    MoreController pickAvatar(MainActivity main, byte[] picture) throws Exception {
        Activity activity = (Activity) main;
        app.signIn(main, "ann@example.com");
        // the image server is the stand-in, as the start's settings point it at this machine
        ImageUrlRepository.uploadUrl = app.server.getBaseUrl() + "upload/";
        ImageUrlRepository.imageServerUrl = app.server.getBaseUrl() + "upload/";
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        TextView signOut = more.getView().findViewById(R.id.sign_in_button);
        StandInRule.await(() -> activity.getString(R.string.sign_out).contentEquals(signOut.getText()));

        more.getView().findViewById(R.id.profile_photo).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the picker hands back a picture of the gallery
        File file = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(file.toPath(), picture);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        more.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        StandInRule.await(() -> more.getCurrentService().avatarUrl != null);
        return more;
    }

    @Test
    public void pickedPictureBecomesTheProfilesAvatar() throws Exception {
        byte[] picture = picture();
        MoreController more = pickAvatar(app.start(), picture);

        Service service = more.getCurrentService();
        assertNotNull(service.avatarUrl);
        assertTrue(service.avatarUrl, service.avatarUrl.startsWith(app.server.getBaseUrl() + "images/"));
        try (InputStream in = new URL(service.avatarUrl).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        ImageView avatar = more.getAvatarView();
        StandInRule.await(() -> avatar.getDrawable() != null);
        assertNotNull(avatar.getDrawable());
    }

    @Test
    public void signingInAgainBringsTheAccountsPicture() throws Exception {
        MainActivity main = app.start();
        Service service = pickAvatar(main, picture()).getCurrentService();
        String avatarUrl = service.avatarUrl;

        // signed out, then in again: the service names the account's profile photo
        ServiceLocator.getInstance().getServiceRegistrar().unregister(service, true);
        LoginPresenter login = ServiceLocator.getInstance().getAuthorizationComponent().createLoginPresenter((Activity) main);
        login.login("ann@example.com", "secret", "My Phone");
        StandInRule.await(() -> login.service != null);
        assertEquals(avatarUrl, login.service.avatarUrl);
    }
}
