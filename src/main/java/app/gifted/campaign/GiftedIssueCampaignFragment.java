/*
 * Shows a gifted-issue campaign screen. onCreateView binds the views, subscribes to connectivity
 * and starts loadCampaign, whose result reaches CampaignDataConsumer or LoadErrorHandler on the
 * main thread. The open button and the no-panel fallback call openCampaign, which allocates the
 * gift through NewsApi. On success ShowCampaignRunnable opens the issue; on failure
 * LoadErrorToastHandler shows a toast and clears the loading flag. The helper classes all hold
 * this fragment and read its public fields, so the views must be bound before any of them run;
 * onDestroyView disposes the subscriptions and closes the panel helper.
 */
package app.gifted.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import java.util.concurrent.TimeUnit;

import app.article.actions.model.CampaignInfo;
import app.account.rpc.GiftSampleLoader;
import app.account.rpc.JsonRequest;
import app.account.rpc.ProfileMapper;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.fragments.webviewer.BaseController;
import app.overlay.panel.PanelAttacher;
import app.progress.dialog.ContextErrorTransformer;

import io.reactivex.Single;

public class GiftedIssueCampaignFragment extends BaseController implements PanelAttacher.Marker {
    public io.reactivex.disposables.Disposable bannerDisposable;
    public io.reactivex.disposables.Disposable loadDisposable;
    public View rootView;
    public PanelAttacher adHelper;

    /**
     * Null until the first successful load. CampaignLoadTrigger treats null as not yet loaded, and
     * openCampaign and the image consumers need it set.
     */
    public CampaignInfo campaign;
    public Button openButton;
    public ImageView logoView;
    public View progressView;
    public ImageView backgroundImage;
    public View shadowView;
    public TextView customText1;
    public TextView customText2;
    public TextView disclaimerView;

    /**
     * Guards openCampaign against repeated taps; it is set there and cleared by
     * LoadErrorToastHandler after a failed allocation.
     */
    public volatile boolean loading = false;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public GiftedIssueCampaignFragment(Bundle args) {
        super(args);
    }

    public final void loadCampaign() {
        progressView.setVisibility(View.VISIBLE);

        // The args must carry an "id" string; otherwise campaignId is null and the equals call
        // throws.
        final String campaignId = getArgs().getString("id");
        final io.reactivex.Single loader;

        // "-1" loads a built-in sample campaign after a short delay
        if (campaignId.equals("-1")) {
            loader = io.reactivex.Single.fromCallable(GiftSampleLoader.instance).delay(1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        } else {
            String giftUrl = String.format("v1/gifts/campaigns/%s/promoblock", campaignId);
            loader = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), giftUrl).execute().map(ProfileMapper.INSTANCE);
        }

        // Disposes the previous loadDisposable before overwriting it, so a reload from the
        // connectivity trigger replaces it.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        loadDisposable = loader.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new CampaignDataConsumer(this), new LoadErrorHandler(this));
    }

    public void openCampaign() {
        if (loading) {
            return;
        }

        loading = true;
        final String slug = campaign.slug;
        final String campaignId = campaign.campaignId;

        // Reuses loadDisposable, so onDestroyView also disposes this allocation request while it
        // is still pending.
        loadDisposable = NewsApi.allocateGift(slug, campaign.issue.id)
            .compose(new ContextErrorTransformer<>(getActivity()))
            .subscribe(new ShowCampaignRunnable(this), new LoadErrorToastHandler(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gifted_issue_campaign, container, false);
        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // here instead of reaching views underneath.
        rootView.setOnClickListener(NoOpClickListener.INSTANCE);

        progressView = rootView.findViewById(R.id.progress);
        logoView = rootView.findViewById(R.id.customLogo);
        openButton = rootView.findViewById(R.id.open_button);
        openButton.setOnClickListener(new OpenButtonClick(this));
        openButton.setEnabled(false);
        openButton.setAlpha(0.5f);

        shadowView = rootView.findViewById(R.id.customShadow);
        backgroundImage = rootView.findViewById(R.id.imageBackground);
        customText1 = rootView.findViewById(R.id.userCustom1);
        customText2 = rootView.findViewById(R.id.userCustom2);
        disclaimerView = rootView.findViewById(R.id.disclaimer);

        // Subscribed before the first load so that a reconnect can trigger a reload; loadCampaign
        // disposes any earlier load, so overlapping calls leave a single subscription.
        bannerDisposable = NewsApi.observeConnectivity(new CampaignLoadTrigger(this));
        loadCampaign();

        return rootView;
    }

    @Override
    public void onDestroyView(View view) {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        if (bannerDisposable != null) {
            bannerDisposable.dispose();
        }

        // Closes the panel helper attached by AdContainerRunnable before the superclass tears down
        // the view.
        if (adHelper != null) {
            adHelper.close();
        }

        super.onDestroyView(view);
    }
}
