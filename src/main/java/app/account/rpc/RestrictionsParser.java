package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import app.library.sync.MyLibraryItem;
import app.reading.actions.ActionsConfig;
import io.reactivex.functions.Function;

/**
 * Reads the restrictions of one issue from a contentRestrictions/issues answer, which holds them
 * by issue id, into the article actions allowed for it.
 */
public final class RestrictionsParser implements Function<JsonElement, ActionsConfig> {
    public final String issueId;
    public final MyLibraryItem item;
    public final Service service;

    public RestrictionsParser(String issueId, MyLibraryItem item, Service service) {
        this.issueId = issueId;
        this.item = item;
        this.service = service;
    }

    @Override
    public ActionsConfig apply(JsonElement json) {
        return ActionsConfig.fromJson(json.getAsJsonObject().getAsJsonObject(issueId), item, service);
    }
}
