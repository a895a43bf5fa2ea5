package app.core.analytics.profile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.rpc.JsonElementListMapper;
import app.account.rpc.JsonRequest;
import app.analytics.AnalyticProfile;
import app.di.ServiceLocator;
import app.issue.parse.Issue;
import io.reactivex.Single;

/**
 * The analytic profiles loaded from the service: those of the app under "_default" and those of
 * each issue under its id, kept so that a failed reload can answer with the last ones.
 */
public final class AnalyticProfileStore {
    public final Map<String, List<AnalyticProfile>> profilesByKey = new HashMap<>();

    /** The issue's profiles; when the request fails, the ones loaded before, if any. */
    public Single<List<AnalyticProfile>> getProfiles(Issue issue) {
        final String key = issue.getId();
        JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                "v1/analyticprofiles/configuration/issue");
        request.uriBuilder.appendQueryParameter("issue", key);
        return request.get()
                .map(JsonElementListMapper.instance)
                .doOnSuccess(profiles -> profilesByKey.put(key, profiles))
                .onErrorResumeNext(new ProfileFallback(this, key));
    }
}
