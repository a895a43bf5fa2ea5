/*
 * Turns a parsed article into the JSON payload and the HTML or plain-text snippets used when it is
 * shared or copied. buildArticleJson gathers metadata, issue details, text blocks from every part
 * of the article, image entries, tags and, when analytics are enabled, profiles built with
 * buildAnalyticProfileJson. buildShareHtml makes a short HTML preview that ends in links to the
 * given URL. copyToClipboard appends the text from buildCopyrightText before it sets the clip. All
 * methods are static and read context, settings and resources from ServiceLocator.AppContext, and
 * two JSON steps wait on RxJava results with blockingGet, which blocks the calling thread.
 */
package app.article.share;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.account.rpc.ImageUrlRepository;
import app.analytics.AnalyticProfile;
import app.core.analytics.profile.AnalyticProfileStore;
import app.news.mobile.android.data.config.AppConfiguration;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Page2;
import app.issue.parse.ArticleLink;
import app.issue.parse.ArticleText2;
import app.issue.parse.Issue;
import app.issue.parse.Page;
import app.issue.parse.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleShareHelper {
    /**
     * Copies the profile's four fields under fixed keys; a JSONException is printed and the object
     * is returned with whatever keys were already set.
     */
    public static JSONObject buildAnalyticProfileJson(AnalyticProfile analyticProfile) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("Id", analyticProfile.id);
            jSONObject.put("Type", analyticProfile.type);
            jSONObject.put("TrackerId", analyticProfile.trackerID);
            jSONObject.put("Version", analyticProfile.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Works in two stages: the main fields, where a JSONException stops work and returns what was
     * filled so far, then analytic profiles, whose failures are ignored. The lint suppression
     * covers the String.format call on the rss_copyright resource. article.page and article.issue
     * are read without null checks, so both must be set.
     */
    @SuppressLint({"StringFormatInvalid"})
    public static JSONObject buildArticleJson(Article article, String shareUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("Uid", article.key);
            object.put("Id", article.getId());
            object.put("ArticleId", article.getArticleId());
            ArticleText2 byline = article.author;
            if (byline != null) {
                object.put("Byline", byline.text);
            }
            ArticleText2 subtitle = article.subtitle;
            if (subtitle != null) {
                object.put("Subtitle", subtitle.text);
            }
            ArticleText2 copyright = article.copyright;
            if (copyright != null) {
                object.put("Copyright", copyright.text);
            }
            ArticleText2 annotation = article.lead;
            if (annotation != null) {
                object.put("Annotation", annotation.text);
            }
            object.put("Rate", article.rate);
            object.put("PostsCount", article.postsCount);
            object.put("LikeItVotes", article.likes);
            object.put("HateItVotes", article.dislikes);
            object.put("CurrentUserVote", article.userVote);
            object.put("BookmarkId", article.bookmarkId);
            object.put("Page", article.page.pageNumber);
            object.put("PageName", article.page.name);
            object.put("Section", article.page.sectionName);
            object.put("Language", article.issue.language);
            object.put("OriginalLanguage", article.issue.language);
            object.put("isDetailed", 1);
            JSONObject issueObject = new JSONObject();
            issueObject.put("Id", article.issue.getId());
            issueObject.put("isRadioAvailable", article.issue.getNewspaper().isRadioSupported() ? 1 : 0);
            issueObject.put("mid", article.issue.getNewspaper().getMid());
            issueObject.put("Title", article.issue.getName());
            object.put("Issue", issueObject);
            // Title is always present, as an empty string when there is no title block or its text
            // is null.
            if (article.getTitleBlock() != null && article.getTitleBlock().text != null) {
                object.put("Title", article.getTitleBlock().text);
            } else {
                object.put("Title", "");
            }
            JSONArray blocks = new JSONArray();
            // Blocks holds the paragraphs of every part returned for the article, in order, not
            // only the article's own. For a part with 3 paragraphs followed by the article with 2,
            // Blocks gets 5 entries, StartBlockIdx is 3 and CurrentTextLength counts only the
            // article's 2 paragraphs.
            Iterator iterator = ((ArrayList) article.getArticleParts(true, true)).iterator();
            int startBlockIndex = 0;
            int blockIndex = 0;
            int textLength = 0;
            while (iterator.hasNext()) {
                Article part = (Article) iterator.next();
                // Records the block index where the article's own part begins; once it is
                // non-zero, later parts with the same id don't move it.
                if (part.getId().equals(article.getId()) && startBlockIndex == 0) {
                    startBlockIndex = blockIndex;
                }
                for (String block : (ArrayList<String>) (ArrayList) part.getParagraphs(false, false, true)) {
                    blocks.put(block);
                    if (part.getId().equals(article.getId())) {
                        textLength += block.length();
                    }
                    blockIndex++;
                }
            }
            if (ServiceLocator.AppContext.getAppConfiguration().appMode.rssCopyright) {
                blocks.put(String.format(ServiceLocator.AppContext.context.getResources().getString(R.string.rss_copyright),
                        Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
            }
            object.put("Blocks", blocks);
            // Totals under 10 characters are sent as 0: a 7-character text gives 0, while 10 is
            // sent as 10.
            object.put("CurrentTextLength", textLength < 10 ? 0 : textLength);
            object.put("StartBlockIdx", startBlockIndex);
            ArticleLink continuedFrom = article.continuedFrom;
            // Continuation keys are added only when the linked article and its page are both
            // known.
            if (continuedFrom != null && continuedFrom.getArticle() != null && article.continuedFrom.getArticle().page != null) {
                Page2 page = article.continuedFrom.getArticle().page;
                object.put("ContinuedFromPage", page.pageNumber);
                object.put("ContinuedFromPageName", page.name);
            }
            // The thumbnail lookup runs only without a share URL, and its result only decides
            // whether image URLs may be listed; it is not put in the JSON.
            boolean empty = TextUtils.isEmpty(shareUrl);
            String imageServer = null;
            if (empty) {
                Service service = ServiceLocator.AppContext.getServiceManager().getCurrentService();
                if (service != null) {
                    imageServer = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
                }
            }
            JSONArray images = new JSONArray();
            List<Page> imageList = article.pages;
            // Images without a rect are skipped. Id is the position in article.pages plus one, so
            // skipped images leave gaps: with pages [no rect, rect], the single entry gets Id 2.
            for (int index = 0; index < ((ArrayList<Page>) (ArrayList) imageList).size(); index++) {
                Page image = ((ArrayList<Page>) (ArrayList) imageList).get(index);
                if (image.rect == null) {
                    continue;
                }
                JSONObject imageObject = new JSONObject();
                if (!TextUtils.isEmpty(shareUrl)) {
                    // With a share URL, each image links to it with the edition id and region guid
                    // added as a query string.
                    imageObject.put("Url", shareUrl + "?" + String.format("artId=%s&regid=%s", image.edition.getId(), image.regionGuid));
                } else {
                    // without a share URL, images are listed only when online and an image server is known
                    if (!NewsApi.isNetworkConnected() || ServiceLocator.AppContext.getAppConfiguration().appMode.hideImageUrls || TextUtils.isEmpty(imageServer)) {
                        continue;
                    }
                    imageObject.put("Url", image.getUrl());
                }
                imageObject.put("Id", index + 1);
                imageObject.put("Width", image.rect.width);
                imageObject.put("Height", image.rect.height);
                ArticleText2 caption = image.caption;
                imageObject.put("Text", caption != null ? caption.text : "");
                ArticleText2 imageByline = image.byline;
                imageObject.put("Byline", imageByline != null ? imageByline.text : "");
                images.put(imageObject);
            }
            object.put("Images", images);
            // Tags go under Classification as lowercase-keyed objects in list order; article.tags
            // must not be null.
            JSONArray tags = new JSONArray();
            List<Tag> tagList = article.tags;
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                JSONObject tagObject = new JSONObject();
                tagObject.put("id", tag.id);
                tagObject.put("displayName", tag.displayName);
                tagObject.put("weight", tag.weight);
                tags.put(tagObject);
            }
            JSONObject classification = new JSONObject();
            classification.put("Tags", tags);
            object.put("Classification", classification);
        } catch (JSONException e) {
            e.printStackTrace();
            return object;
        }
        // Profiles are looked up for the article's issue only when Google Analytics is enabled in
        // settings; with none returned the key is left out.
        try {
            if (ServiceLocator.AppContext.appSettings.getAnalyticsSettings().isEnableGoogleAnalytics()) {
                AnalyticProfileStore tracker = ServiceLocator.AppContext.analyticProfiles();
                Issue issue = article.issue;
                List<AnalyticProfile> profiles = (List) tracker.getProfiles(issue).blockingGet();
                if (!profiles.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (AnalyticProfile profile : profiles) {
                        array.put(buildAnalyticProfileJson(profile));
                    }
                    if (array.length() > 0) {
                        object.put("AnalyticProfiles", array);
                    }
                }
            }
        } catch (Exception e) {
            // failures leave the JSON without analytic profiles
        }
        return object;
    }

    public static void copyToClipboard(String text) {
        StringBuilder withText = new StringBuilder().append(text).append("\n\n");
        withText.append(buildCopyrightText(ServiceLocator.AppContext.context.getString(R.string.copyright_send_by_article), ServiceLocator.AppContext.context.getString(R.string.copyright_receipt_article)));
        ((ClipboardManager) ServiceLocator.AppContext.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(ServiceLocator.AppContext.context.getString(R.string.copied_to_clipboard), withText.toString()));
        Toast.makeText(ServiceLocator.AppContext.context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    public static String buildShareHtml(Article article, String url) {
        StringBuilder text = new StringBuilder();
        ArticleText2 annotation = article.lead;
        // The lead, when present, opens the excerpt and is followed by '. '.
        if (annotation != null && !TextUtils.isEmpty(annotation.text)) {
            text.append(article.lead.text);
            text.append(". ");
        }
        try {
            // Paragraphs are joined with no separator and the limit is checked after each append,
            // so the excerpt can run past 255. With a 12-character lead and paragraphs of 200 and
            // 100 characters, the loop stops at 312. An IOException keeps what was appended so
            // far.
            Iterator iterator = ((ArrayList) article.getTextParagraphs()).iterator();
            // paragraphs are added until the preview is longer than 255 characters
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                text.append((String) iterator.next());
            } while (text.length() <= 255);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder html = new StringBuilder();
        if (article.getTitleBlock() != null && !TextUtils.isEmpty(article.getTitleBlock().text)) {
            html.append("<b>");
            html.append(article.getTitleBlock().text);
            html.append("</b><br>");
        }
        html.append(article.issue.getName());
        html.append(" | ");
        // The US locale makes the month abbreviation English whatever the device language.
        html.append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issue.getDate()));
        html.append("<br><br>");
        ArticleText2 byline = article.author;
        if (byline != null && !TextUtils.isEmpty(byline.text)) {
            html.append(article.author.text);
            html.append("<br>");
        }
        // The URL appears twice: behind the 'more' label and as visible link text.
        return html.append("<br>").append(text).append("...")
                .append(String.format(" <a href=\"%s\">%s</a>", url, ServiceLocator.AppContext.context.getResources().getString(R.string.more)))
                .append("<br><br>").append(String.format("<a href=\"%s\">%s</a>", url, url))
                .append("<br><br>&#8212&#8212&#8212<br><br>").append(ServiceLocator.AppContext.context.getResources().getString(R.string.copyright))
                .toString();
    }

    public static String buildCopyrightText(String sentBy, String receipt) {
        return (ServiceLocator.AppContext.context.getResources().getString(R.string.copyright) + ServiceLocator.AppContext.context.getResources().getString(R.string.copyright_address)).replace("$YEAR", new StringBuilder("").append(Calendar.getInstance().get(Calendar.YEAR)).toString()).replace("$SENT", sentBy).replace("$RECEIPT", receipt);
    }

    /**
     * True if the service grants full access, or the configuration grants unlimited or full
     * access; a null service still passes when either configuration flag is set.
     */
    public static boolean hasFullAccess(Service service) {
        AppConfiguration settings = ServiceLocator.AppContext.getAppConfiguration();
        return (service != null && service.hasFullAccess()) || settings.subscriptionConfig.unlimitedAccess || settings.appMode.fullAccess;
    }
}
