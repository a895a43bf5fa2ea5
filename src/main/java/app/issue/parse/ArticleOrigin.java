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

    /** The date in the given pattern, or the date text when there is no date. */
    public String formatDate(String format, Locale locale) {
        return date != null ? new SimpleDateFormat(format, locale).format(date) : dateText;
    }
}
