/*
 * A flow block list in Profile mode that lets the user replace a cover image. The constructor
 * wires the change-cover button to ProfilePhotoClickListener and tints the progress spinner white.
 * uploadCover opens the chosen image, uploads it and hands the result to the refresh or error
 * consumer on the main thread. showProgress swaps the spinner and the button while the work runs.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

import java.io.InputStream;

import app.seltanix.handlers.FlowBlockListener;
import app.seltanix.handlers.ProfileErrorConsumer;
import app.seltanix.handlers.ProfilePhotoClickListener;
import app.seltanix.handlers.ProfileRefreshConsumer;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;
import app.logging.AppLog;
import app.account.rpc.BackgroundImageUploader;
import app.account.rpc.ImageIdExtractor;
import app.account.rpc.ImageUploader;
import app.di.ServiceLocator;

public class ProfileView extends FlowBlockListView {

    private static final String LOG_TAG = "NativeSmartFlow";

    public final View changeCoverButton;
    public final ProgressBar progressBar;

    /**
     * Has no initializer, so the constructor always reads false here and starts the change-cover
     * button hidden.
     */
    public boolean canChangeCover;

    public ProfileView(NativeSmartFlow context, FlowBlockListener clickListener, pdf.scope.ArticleScope controller, PreviewSizer previewSizer) {
        super(context, ArticleHtmlController.ViewMode.Profile, clickListener, controller, previewSizer);

        changeCoverButton = findViewById(R.id.change_cover);
        changeCoverButton.setVisibility(canChangeCover ? VISIBLE : GONE);
        changeCoverButton.setOnClickListener(new ProfilePhotoClickListener(this));

        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean isTranslationEnabled() {
        return false;
    }

    /**
     * The spinner and the change-cover button are shown alternately; hiding progress makes the
     * button visible whatever canChangeCover holds.
     */
    public final void showProgress(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
        changeCoverButton.setVisibility(show ? GONE : VISIBLE);
    }

    public final void onCoverUpdated() {

    }

    /**
     * Shows progress first; if the content resolver cannot open the image, the exception message
     * is logged as a warning and no upload starts.
     */
    public void uploadCover(Uri uri) {
        showProgress(true);
        InputStream imageStream = null;
        try {
            imageStream = getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            AppLog.warning(LOG_TAG, e.getMessage());
        }

        if (imageStream != null) {
            final InputStream is = imageStream;
            Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            // crop parameters for the uploaded background image
            JsonObject cropParams = new JsonObject();
            cropParams.addProperty("scale", 17);
            JsonObject translate = new JsonObject();
            translate.addProperty("x", 0);
            translate.addProperty("y", 0);
            cropParams.add("translate", translate);
            // Steps run in order: the raw upload under the channel-bg-images name as image/jpeg,
            // then BackgroundImageUploader with the same stream, service and crop, then
            // ImageIdExtractor maps the reply. Results are observed on the Android main thread so
            // the consumers can touch views, and the subscription is kept in disposables.
            disposables.add(
                    ((io.reactivex.Single) ImageUploader.upload(service, "channel-bg-images", "image/jpeg",
                            is, null))
                            .flatMap(new BackgroundImageUploader(is,
                                    service,
                                    cropParams))
                            .map(ImageIdExtractor.INSTANCE)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ProfileRefreshConsumer(this), new ProfileErrorConsumer(this)));
        }
    }
}
