/*
 * Builds an ad block feed row of view type 9 from JSON. The constructor reads the id and token and
 * accepts only adBlockType 1 with a non-empty issue id. It turns that id, plus any backIssues ids,
 * into Publication objects through buildIssue. The first publication is required. Back issues that
 * fail to build are skipped. An error while reading backIssues is printed and swallowed, and the
 * list keeps whatever was added before it.
 */
package app.feed.item2;

import android.text.TextUtils;

import app.json.JsonUtils;
import app.catalog.sync.Publication;
import app.issue.parse.Issue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.di.ServiceLocator;

public class AdBlockItem implements FeedItem {

    public List<Publication> issues;
    public Publication firstIssue;
    public long blockId;
    public String token;

    public AdBlockItem(JsonObject jsonObject) {
        issues = new ArrayList<>();

        // The id key must be present, because a missing id leaves get returning null and getAsLong
        // then throws.
        blockId = jsonObject.get("id").getAsLong();
        token = JsonUtils.optString(jsonObject,"token");

        JsonObject data = JsonUtils.optJsonObject(jsonObject, "data");

        int type = JsonUtils.optInt(data, "adBlockType");

        String issueId;
        if (type == 1) {
            issueId = JsonUtils.optString(data, "issue");
            if (TextUtils.isEmpty(issueId)) {
                throw new RuntimeException("Invalid adblock data");
            }
        } else {
            throw new RuntimeException("Not supported adblock block");
        }

        firstIssue = buildIssue(new Issue(issueId, ""));

        if (firstIssue == null) {
            throw new RuntimeException("Invalid adblock data");
        }

        issues.add(firstIssue);

        if (data.has("backIssues")) {

            try {
                JsonArray issuesJson = data.getAsJsonArray("backIssues");

                if (issuesJson != null && !issuesJson.isJsonNull()) {
                    for (int i = 0; i < issuesJson.size(); i++) {
                        String cid = issuesJson.get(i).getAsString();
                        Publication issue = buildIssue(new Issue(cid, ""));

                        if (issue != null) {
                            issues.add(issue);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the issue has no date or there is no current service. Otherwise it returns
     * a publication whose cid comes from getYear, whose serviceId comes from the current service
     * and whose issueDate comes from the issue.
     */
    public static Publication buildIssue(Issue i) {
        Date date = i.getDate();
        if (date == null) {
            return null;
        }

        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (service == null) {
            return null;
        }

        Publication publication = new Publication();
        publication.cid = i.getYear();
        publication.serviceId = service.id;
        publication.issueDate = i.getDate();
        return publication;
    }

    @Override
    public String getLabel() {
        return token;
    }

    @Override
    public long getItemId() {
        return blockId;
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
