/*
 * Turns one feed JSON object into a FeedItem, choosing the class from a type field (read from
 * type, else Type, defaulting to 1). Type 1 builds an ArticleItem from the article data, section,
 * enriches and social info. When the device is offline, it also replaces the article's vote with
 * one stored as a local action. Types 16, 18, 26 and 22 produce ad, external or debug, onboarding
 * and titled campaign items. Every other path ends in a RuntimeException, which callers must
 * expect.
 */
package app.feed.item2;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import app.reader.client.main.ui.feed.model.ArticleSection;
import app.article.actions.comments.Comment;
import app.reader.client.main.ui.feed.model.SocialInfo;
import app.article.actions.model.CampaignInfo;
import app.reader.client.main.ui.feed.actions.query.ActionQuery;
import app.json.JsonUtils;
import app.logging.AppLog;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.issue.parse.Article;

public class FeedItemParser {

    public FeedItemParser() {

    }

    public FeedItem parse2(JsonObject jsonObject) {

        // With neither key present the object is treated as an article; for example,
        // {"data":{...}} with no type gives type 1.
        int type = 1;
        if (jsonObject.has("type")) {
            type = jsonObject.get("type").getAsInt();
        } else if (jsonObject.has("Type")) {
            type = jsonObject.get("Type").getAsInt();
        }

        switch (type) {
            case 1: {
                String token = null;
                // The token is kept only when it is a JSON primitive; an object or array token
                // leaves it null.
                if (jsonObject.get("token") != null) {
                    JsonElement tokenEl = jsonObject.get("token");

                    if (tokenEl != null && tokenEl.isJsonPrimitive()) {
                        token = tokenEl.getAsString();
                    }
                }

                // Gson casts the member here, so a section that is JSON null or not an object
                // throws; the later isJsonObject check only matters for a missing key.
                JsonObject section = jsonObject.getAsJsonObject("section");

                JsonElement enriches = jsonObject.get("enriches");

                ArticleSection articleSection = null;

                if (section != null && section.isJsonObject()) {
                    articleSection = new ArticleSection(section);
                }

                // Article data is taken from data, then Data, else from the object itself when it
                // carries Blocks. With none of these it stays null and reaches parseArticle as
                // null.
                JsonObject articleJsonObject = null;
                if (jsonObject.has("data")) {
                    articleJsonObject = jsonObject.get("data").getAsJsonObject();
                } else if (jsonObject.has("Data")) {
                    articleJsonObject = jsonObject.get("Data").getAsJsonObject();
                } else if (jsonObject.has("Blocks")) {
                    articleJsonObject = jsonObject;
                }

                SocialInfo socialInfo = null;

                // A non-null contextMeta is the only source of social info. The article's own
                // SocialInfo fields are read only when contextMeta is absent.
                if (jsonObject.has("contextMeta") && !jsonObject.get("contextMeta").isJsonNull()) {
                    JsonElement contextMeta = jsonObject.get("contextMeta");

                    // The section's article id separates a comment on the section article from a
                    // comment on this article.
                    String sectionArticleId = articleSection != null ? articleSection.articleId : null;
                    JsonObject root = contextMeta.getAsJsonObject();

                    JsonElement comments = root.get("comments");
                    JsonElement vote = root.get("vote");

                    // Only the first comment is used, and a comment takes precedence over a vote.
                    // A vote of 0 leaves socialInfo null.
                    if (comments != null && !comments.isJsonNull() &&  comments.getAsJsonArray().size() > 0) {
                        socialInfo = new SocialInfo();
                        Comment c = new Comment(comments.getAsJsonArray().get(0).getAsJsonObject());
                        // Calling equals on the comment's id means a null sectionArticleId sends
                        // the comment to socialInfo.comment, while a null comment article id
                        // throws.
                        if (c.getArticleId().equals(sectionArticleId)) {
                            socialInfo.sectionComment = c;
                        } else {
                            socialInfo.comment = c;
                        }
                    } else if (vote != null && vote.getAsInt() != 0) {
                        socialInfo = new SocialInfo();
                        socialInfo.hasVote = true;
                    }
                } else {
                    if (articleJsonObject != null) {
                        // SocialInfo is tried before socialInfo. A parse failure is logged and
                        // leaves socialInfo null instead of failing the whole item.
                        if (articleJsonObject.has("SocialInfo") &&
                                !articleJsonObject.get("SocialInfo").isJsonNull()) {
                            JsonElement socialInfoEl = articleJsonObject.get("SocialInfo");
                            try {
                                socialInfo = new SocialInfo(socialInfoEl);
                            } catch (Exception e) {
                                AppLog.instance.error("SocialInfo Parse", e);
                            }
                        } else if (articleJsonObject.has("socialInfo") &&
                                !articleJsonObject.get("socialInfo").isJsonNull()) {
                            JsonElement socialInfoEl = articleJsonObject.get("socialInfo");
                            try {
                                socialInfo = new SocialInfo(socialInfoEl);
                            } catch (Exception e) {
                                AppLog.instance.error("SocialInfo Parse", e);
                            }
                        }
                    }
                }

                // enriches is attached after parsing as the raw element, which may be null.
                Article article = NewsApi.parseArticle(articleJsonObject);


                article.enriches = enriches;

                // Offline, a locally stored action for this article overrides the vote and the
                // like and dislike counts that came from the feed.
                if (!NewsApi.isNetworkConnected()) {
                    Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
                    ActionQuery query = new ActionQuery(article.getArticleId(), 0);

                    Cursor cursor = JsonUtils.queryActions(service, query);

                    try {
                    // Only the first row of the cursor is read.
                    if (cursor != null && cursor.moveToFirst()) {

                        int idColumnIndex = cursor.getColumnIndex("action_id");
                        int serviceIdColumnIndex = cursor.getColumnIndex("service_id");
                        int typeColumnIndex = cursor.getColumnIndex("action_type");
                        int itemColumnIndex = cursor.getColumnIndex("action_on_item");
                        int dataColumnIndex = cursor.getColumnIndex("action_data");

                        Service actionService;

                        // The action's own service is looked up by id and falls back to the
                        // current service when unknown.
                        long serviceId = cursor.getLong(serviceIdColumnIndex);

                        actionService = ServiceLocator.getInstance().getServiceManager().getServiceById(serviceId);
                        if (actionService == null) {
                            actionService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
                        }

                        long actionId = cursor.getLong(idColumnIndex);
                        String actionData = cursor.getString(dataColumnIndex);
                        String actionItem = cursor.getString(itemColumnIndex);

                        // actionData must parse as a JSON object with a vote field; a syntax error
                        // or wrong shape propagates out of parse2.
                        JsonObject rawJson = new JsonParser().parse(actionData).getAsJsonObject();
                        // The cursor is closed here once read; the finally block below closes it
                        // on every other path.
                        cursor.close();


                        // replace the article's current vote with the locally stored one
                        int likes = article.likes;
                        int dislikes = article.dislikes;

                        // The article's existing vote is removed from the counts first. For
                        // example, likes 10, dislikes 3, userVote 1 and a stored vote of -1 give
                        // likes 9 and dislikes 4.
                        if (article.userVote == 1) {
                            likes--;
                        } else if (article.userVote == -1) {
                            dislikes--;
                        }

                        // Any stored vote other than 1, including 0, is counted as a dislike.
                        if (rawJson.get("vote").getAsInt() == 1) {
                            likes++;
                        } else {
                            dislikes++;
                        }

                        article.updateVotes(rawJson.get("vote").getAsInt(), likes, dislikes);
                    }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }

                return new ArticleItem(article, socialInfo, articleSection, token);
            }

            case 16: {

                // AdBlockItem throws for unsupported or invalid ad data, and that exception leaves
                // parse2 as it is.
                return new AdBlockItem(jsonObject);
            }

            // When online, returns an external block, or a debug row if it has no data. When
            // offline, it ends as an unsupported block.
            case 18: {
                if (NewsApi.isNetworkConnected()) {
                    JsonUtils.validateObject(jsonObject);
                    JsonElement tokenEl = jsonObject.get("token");
                    String token = tokenEl != null && tokenEl.isJsonPrimitive() ? tokenEl.getAsString() : null;

                    // The keys are lowercased literals, so only data and id are read here, never
                    // Data or Id.
                    JsonObject dataObj = JsonUtils.optJsonObject(jsonObject, "Data".toLowerCase());

                    if (dataObj == null) {
                        return new DebugJsonItem(jsonObject);
                    }

                    // A missing id becomes an empty string.
                    String blockId = JsonUtils.optString(jsonObject, "Id".toLowerCase(), "");

                    return new ExternalBlockItem(token, dataObj, blockId);
                }
            } break;

            case 26: {
                // When onboarding is unsupported the case breaks and the block is rejected below.
                if (ServiceLocator.getInstance().getAppSettings().getOnboardingSettings().isOnboardingSupported()) {
                    return new OnboardingItem(jsonObject);
                }
            } break;

            case 22: {
                JsonObject dataObj = null;
                String token = null;

                // Lowercase data pairs with token, and capital Data pairs with Token. With neither
                // key, dataObj stays null and is passed on as null.
                if (jsonObject.has("data")) {
                    dataObj = jsonObject.get("data").getAsJsonObject();
                    JsonElement tokenEl = jsonObject.get("token");

                    if (tokenEl != null && tokenEl.isJsonPrimitive()) {
                        token = tokenEl.getAsString();
                    }

                } else if (jsonObject.has("Data")) {
                    dataObj = jsonObject.get("Data").getAsJsonObject();
                    JsonElement tokenEl = jsonObject.get("Token");

                    if (tokenEl != null && tokenEl.isJsonPrimitive()) {
                        token = tokenEl.getAsString();
                    }
                }

                JsonUtils.validateObject(dataObj);

                CampaignInfo campaignInfo = new CampaignInfo(dataObj);
                // The token becomes the item's title and therefore its label.
                return new TitledItem(campaignInfo, token);
            }
        }

        // Reached by unknown types, by an offline external block and by a disabled onboarding block.
        throw new RuntimeException("Not supported block: " + jsonObject.toString());
    }
}
