package app.issue.parse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where an article that is not from an issue comes from: the posting user or site, its link and
 * date.
 */
public class ArticleOrigin {
    public String name;
    public String url;
    public String userId;
    public String serviceId;
    public String avatarUrl;
    public String dateText;
    public Date date;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDateText() {
        return dateText;
    }

    /** The origin the service's JSON gives ("Origin": Name, Url, UserId, ServiceId, AvatarUrl, Date as yyyy-MM-dd). */
    public static ArticleOrigin fromJson(com.google.gson.JsonObject json) {
        ArticleOrigin origin = new ArticleOrigin();
        origin.name = app.json.JsonUtils.getString(json, "Name");
        origin.url = app.json.JsonUtils.getString(json, "Url");
        origin.userId = app.json.JsonUtils.getString(json, "UserId");
        origin.serviceId = app.json.JsonUtils.getString(json, "ServiceId");
        origin.avatarUrl = app.json.JsonUtils.getString(json, "AvatarUrl");
        origin.dateText = app.json.JsonUtils.getString(json, "Date");
        try {
            origin.date = origin.dateText != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(origin.dateText) : null;
            origin.dateText = origin.date != null ? java.text.DateFormat.getDateInstance().format(origin.date) : null;
        } catch (java.text.ParseException e) {
            // an unreadable date is shown as it came
        }
        return origin;
    }

    /** The date in the given pattern, or the date text when there is no date. */
    public String formatDate(String format, Locale locale) {
        return date != null ? new SimpleDateFormat(format, locale).format(date) : dateText;
    }
}
