/*
 * Signs in, opens the own profile on a NativeSmartFlow, then hands the flow a gallery pick through
 * onActivityResult, as the activity would. The flow uploads the picture to the image server that
 * the test points at the rule's server. It then saves the uploaded image's id as the profile's
 * background. The test polls the social profile until that setting appears, then fetches the image
 * by its id and compares the bytes with those picked.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import app.account.rpc.ImageUrlRepository;
import app.features.NewsApi;
import app.standin.StandInRule;

/** The user's own profile: a picture picked for its cover is uploaded to the image server and becomes the profile's background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileViewTest {
    /**
     * Supplies the server that takes the upload and answers the profile requests.
     */
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void pickedPictureBecomesTheProfilesBackground() throws Exception {
        // Started before the flow is built, so the services the flow uses exist.
        standIn.startMainComponent();
        NativeSmartFlow flow = new NativeSmartFlow(Robolectric.buildActivity(Activity.class).setup().get());
        // Signs in and selects the account; the flow's profile is built from this service.
        flow.service = standIn.signInAndSelect("ann@example.com");
        // the image server is the stand-in, as the start's settings point it at this machine
        ImageUrlRepository.uploadUrl = standIn.server.getBaseUrl() + "upload/";
        // Both the upload address and the image address point at the same "upload/" path of the
        // rule's server, so the id sent back there can be read under "images/".
        ImageUrlRepository.imageServerUrl = standIn.server.getBaseUrl() + "upload/";
        // Opens the signed-in account's own profile as the flow's top child.
        flow.showProfile(null, null);
        ProfileView profile = (ProfileView) flow.getChildAt(flow.getChildCount() - 1);
        // The change-cover button is shown on the user's own profile.
        assertEquals(View.VISIBLE, profile.changeCoverButton.getVisibility());

        // the gallery hands back a picture
        byte[] picture = "a picture of the gallery".getBytes();
        // Any content URI serves, as long as the resolver has a stream registered for it.
        Uri picked = Uri.parse("content://media/external/images/media/8");
        Shadows.shadowOf(flow.getContext().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivers the pick straight to the flow with request code 10002 and RESULT_OK, as the
        // activity would pass it on.
        flow.onActivityResult(10002, Activity.RESULT_OK, new Intent().setData(picked));

        JsonElement[] background = new JsonElement[1];
        // The array lets the lambda hand the value out; the poll ends once the profile's
        // SocialInfo holds BackgroundImageSettings.
        StandInRule.await(() -> (background[0] = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject()
                .getAsJsonObject("SocialInfo").get("BackgroundImageSettings")) != null);
        assertNotNull(background[0]);
        // The settings name the uploaded image by its ImageId.
        String imageId = background[0].getAsJsonObject().get("ImageId").getAsString();
        // Fetches that image over HTTP from the server; it must hold exactly the picked bytes, so
        // the upload is shown to have sent the whole stream.
        try (InputStream in = new URL(standIn.server.getBaseUrl() + "images/" + imageId).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
