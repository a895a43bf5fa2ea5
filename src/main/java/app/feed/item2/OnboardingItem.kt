/*
 * Feed item built from a JSON object, keeping its token as the label and mapping a numeric
 * onboarding status onto the enum by ordinal; its view type is always 14.
 */
package app.feed.item2

import app.json.JsonUtils
import com.google.gson.JsonObject

class OnboardingItem(json : JsonObject) : FeedItem {

    enum class OnboardingStatus {
        NotCompleted,
        Completed,
        Canceled
    }

    var token : String
    var onboardingStatus : OnboardingStatus

    init {
        token = JsonUtils.getString(json, "token")
        var status  = JsonUtils.getInt(json, "data.onboardingStatus");
        // Codes outside 0..2 fall back to 0, so -1 or 5 become NotCompleted, while 2 maps to
        // Canceled.
        status = if (status < 0 || status > 2) 0 else status;
        this.onboardingStatus = OnboardingStatus.values()[status]
    }

    override fun getItemId(): Long {
        return hashCode().toLong();
    }

    override fun getViewType(): Int {
        return 14
    }

    override fun getLabel(): String? {
        return this.token
    }

}
