package app.account.rpc;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.article.actions.model.CampaignInfo;

/**
 * The built-in sample campaign shown for the campaign id "-1": one with no settings of its own.
 */
public final class GiftSampleLoader implements Callable<CampaignInfo> {
    public static final GiftSampleLoader instance = new GiftSampleLoader();

    @Override
    public CampaignInfo call() {
        return new CampaignInfo(new JsonObject());
    }
}
