/*
 * Builds an issue's preview and thumbnail image addresses from the masthead object's colour and
 * white image ids once the promo with the image base URL arrives.
 */
package app.issue.parse;

import com.google.gson.JsonObject;

import app.article.actions.gifts.CampaignPromo;
import app.json.JsonUtils;

/**
 * Sets an issue's masthead image URLs under the image base URL once it is known.
 */
public final class MastheadsListener implements io.reactivex.functions.Consumer<CampaignPromo> {
    public final JsonObject mastheads;
    public final Issue issue;

    public MastheadsListener(JsonObject mastheads, Issue issue) {
        this.mastheads = mastheads;
        this.issue = issue;
    }

    @Override
    public void accept(CampaignPromo promo) {
        // Either key spelling is read, first match winning; an id that is missing or not a string
        // leaves its field unchanged. Base URL B and colour id 42 give B?file=42.
        String colorImageId = JsonUtils.getFirstString(mastheads, null, "colorImageId", "ColorImageId");
        String whiteImageId = JsonUtils.getFirstString(mastheads, null, "whiteImageId", "WhiteImageId");
        if (colorImageId != null) {
            issue.previewBase = promo.baseUrl + "?file=" + colorImageId;
        }
        if (whiteImageId != null) {
            issue.thumbnailBase = promo.baseUrl + "?file=" + whiteImageId;
        }
    }
}
