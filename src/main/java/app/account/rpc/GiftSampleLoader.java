package app.account.rpc;

import java.util.concurrent.Callable;

import app.article.actions.model.CampaignInfo;
import app.di.ServiceLocator;

/**
 * The sample campaign shown for the campaign id "-1": the service's promo block for that id, the landing of one of its
 * gift campaigns.
 */
public final class GiftSampleLoader implements Callable<CampaignInfo> {
    public static final GiftSampleLoader instance = new GiftSampleLoader();

    @Override
    public CampaignInfo call() {
        return (CampaignInfo) new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                "v1/gifts/campaigns/-1/promoblock").execute().map(ProfileMapper.INSTANCE).blockingGet();
    }
}
