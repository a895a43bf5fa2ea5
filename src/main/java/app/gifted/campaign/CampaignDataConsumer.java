/*
 * Applies a freshly loaded campaign to the fragment's views on the main thread. It stores the
 * campaign and picks a panel helper from PanelRegistry by the panel type. It then themes the
 * background, shadow, texts and open button from the campaign fields, and starts CampaignPromo
 * subscriptions that resolve the logo and background image URLs. When no helper exists for the
 * type, it claims the gift at once through openCampaign. When the status is not 40 or no issues
 * remain, it shows an all-claimed dialog.
 */
package app.gifted.campaign;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import app.article.actions.model.CampaignInfo;
import app.article.actions.gifts.CampaignPromo;
import app.di.ServiceLocator;
import app.overlay.panel.PanelRegistry;

public final class CampaignDataConsumer implements io.reactivex.functions.Consumer<CampaignInfo> {
    public final GiftedIssueCampaignFragment fragment;

    public CampaignDataConsumer(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(CampaignInfo campaignInfo) {
        // Stored first so that CampaignLoadTrigger sees a loaded campaign and stops reloading, and
        // so that the image consumers and openCampaign can read it.
        fragment.campaign = campaignInfo;

        final String panelType = campaignInfo.panel.type;
        if (PanelRegistry.factories.containsKey(panelType)) {
            fragment.adHelper = PanelRegistry.factories.get(panelType).create();
        } else {
            fragment.adHelper = null;
        }
        // An unknown panel type leaves no helper, so instead of attaching a panel this hides the
        // spinner, shows an error toast and goes straight to openCampaign.
        if (fragment.adHelper != null) {
            fragment.rootView.post(new AdContainerRunnable(fragment));
        } else {
            fragment.progressView.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            fragment.openCampaign();
        }

        fragment.disposables.add(CampaignPromo.getInstance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ImageUrlConsumer(fragment),
                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));

        // Alpha is forced to opaque, so "#80336699" and "#336699" both give 0xff336699; an empty
        // value falls back to opaque black.
        final int bgColor;
        if (!TextUtils.isEmpty(campaignInfo.backgroundColor)) {
            bgColor = 0xff000000 | Color.parseColor(campaignInfo.backgroundColor);
        } else {
            bgColor = 0xff000000;
        }

        fragment.rootView.setBackgroundColor(bgColor);
        // The shadow fades from the same colour with zero alpha at the top to the opaque colour at
        // the bottom, e.g. 0x00336699 to 0xff336699.
        GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
            0xffffff & bgColor,
            bgColor
        });

        fragment.shadowView.setBackground(shadowDrawable);

        if (TextUtils.isEmpty(campaignInfo.backgroundImageUrl)) {
            fragment.backgroundImage.setVisibility(View.GONE);
        } else {
            fragment.backgroundImage.setVisibility(View.VISIBLE);
            fragment.disposables.add(CampaignPromo.getInstance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CustomLogoConsumer(fragment, campaignInfo),
                    io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        }

        fragment.customText1.setTextColor(campaignInfo.textColor);
        fragment.customText2.setTextColor(campaignInfo.textColor);
        fragment.disclaimerView.setTextColor(campaignInfo.textColor);

        fragment.customText1.setText(campaignInfo.userCustom1);
        if (!TextUtils.isEmpty(campaignInfo.userCustom2)) {
            fragment.customText2.setText(campaignInfo.userCustom2);
        } else {
            fragment.customText2.setVisibility(View.GONE);
        }

        // The button is visible only for status 40, and its colour falls back to the green
        // resource when buttonColor is empty.
        fragment.openButton.setVisibility(campaignInfo.status == 40 ? View.VISIBLE : View.GONE);
        fragment.openButton.setBackgroundColor(TextUtils.isEmpty(campaignInfo.buttonColor) ? fragment.getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(campaignInfo.buttonColor));

        // The dialog needs an attached activity. It also appears for status 40 once
        // availableIssues reaches zero, and each of its buttons ends by finishing the fragment.
        if (fragment.getActivity() != null && (campaignInfo.status != 40 || campaignInfo.availableIssues == 0)) {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
            alertBuilder.setTitle(R.string.campaign_all_issues_claimed);
            alertBuilder.setMessage(R.string.campaign_all_issues_claimed_description);
            alertBuilder.setPositiveButton(R.string.close, new CloseDialogClick(fragment));

            if (ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isHotspotsEnable()) {
                alertBuilder.setNegativeButton(R.string.hotspots, new HotspotsDialogClick(fragment));
            }

            alertBuilder.show();
        }
    }
}
