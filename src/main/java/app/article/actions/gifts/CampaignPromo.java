package app.article.actions.gifts;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The running campaign's settings; the latest one is held by {@link #getInstance()} for pages and
 * issues that build their image URLs on its base URL.
 */
public class CampaignPromo {
    private static final BehaviorSubject<CampaignPromo> current = BehaviorSubject.create();

    public String baseUrl;

    public static BehaviorSubject<CampaignPromo> getInstance() {
        return current;
    }
}
