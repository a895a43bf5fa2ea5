/*
 * Holds one on/off flag per reading action and builds those flags in layers. The constructor sets
 * the base from app mode, service, user settings and feature flags. fromSettings() can only turn
 * flags off for a library item, and fromJson() then overwrites some flags from a JSON object.
 * forArticle() replaces most of the base with fixed values for a single article. toString()
 * renders the flags as JSON-like text.
 */
package app.reading.actions;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.deviceid.UserSettings;
import app.issue.parse.Article;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

public class ActionsConfig {
    public boolean voteEnabled;
    public boolean copying;
    public boolean generalSharing;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean emailSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean commenting;
    public boolean bookmarks;
    public boolean listening;
    /**
     * pageViewing, textViewing, navigation and printing are set by no factory here, so they stay
     * false unless a caller assigns them; translation is set only by fromJson().
     */
    public boolean pageViewing;
    public boolean textViewing;
    public boolean textSelectable = false;
    public boolean translation;
    public boolean managePost = false;
    /** Whether highlighting is offered (follows the UI flag; NewspaperView refreshes the actions when it changes). */
    public boolean highlightsEnabled = true;
    public boolean navigation;
    public boolean printing;

    /**
     * Each JSON value is inverted, so true in the JSON turns the action off. One key, blogging,
     * drives facebookSharing, twitterSharing and onenoteSharing. These assignments replace what
     * fromSettings() set, so they can turn a flag on as well as off. Every key read must be
     * present: Gson's get returns null for a missing key, and the chained getAsBoolean call then
     * throws.
     */
    public static ActionsConfig fromJson(JsonObject json, MyLibraryItem settings, Service service) {
        ActionsConfig config = ActionsConfig.fromSettings(settings, service);
        config.emailSharing = !json.get("emailSharing").getAsBoolean();
        config.translation = !json.get("translation").getAsBoolean();
        config.listening = !json.get("sound").getAsBoolean();
        config.commenting = !json.get("comments").getAsBoolean();
        config.facebookSharing = !json.get("blogging").getAsBoolean();
        config.twitterSharing = !json.get("blogging").getAsBoolean();
        config.onenoteSharing = !json.get("blogging").getAsBoolean();
        return config;
    }

    public static ActionsConfig fromSettings(MyLibraryItem item, Service service) {
        ActionsConfig config = new ActionsConfig(service);
        // A null item leaves the constructor's flags untouched. Each line ANDs a flag with a
        // condition, so an item can only take actions away. For example, with voteEnabled true and
        // likesDisabled true, voteEnabled becomes false.
        if (item != null) {
            config.voteEnabled = config.voteEnabled && !item.likesDisabled;
            config.copying = config.copying && !item.isPrinted;
            // listening stays on if the item supports radio or is unread; an unread item without
            // radio still keeps it.
            config.listening &= item.isRadioSupported() || item.isUnread;
            config.generalSharing &= true;
            config.facebookSharing = config.facebookSharing && !item.isNew;
            config.twitterSharing = config.twitterSharing && !item.isPurchased;
            config.emailSharing = config.emailSharing && !item.isExpired;
            config.instapaperSharing = config.instapaperSharing && !item.isPaid;
            config.evernoteSharing = config.evernoteSharing && !item.isLocal;
            config.onenoteSharing = config.onenoteSharing && !item.isShared;
            config.commenting = config.commenting && !item.commentsDisabled;
            config.bookmarks = config.bookmarks && !item.isArchived;
        }
        return config;
    }


    /**
     * service must be non-null, since its bookmarksEnabled is read directly; that sets bookmarks
     * regardless of the restriction worked out in the constructor. generalSharing likewise becomes
     * true unconditionally. Every other sharing flag, voting and commenting are turned off.
     */
    public static ActionsConfig forArticle(Service service, Article article){
        ActionsConfig actionsConfig = new ActionsConfig(service);
        actionsConfig.bookmarks = service.bookmarksEnabled;
        // Listening depends only on the article having a non-empty audio URL; a null article
        // leaves it off.
        actionsConfig.listening = article != null && !TextUtils.isEmpty(article.audioUrl);
        actionsConfig.voteEnabled = false;
        actionsConfig.generalSharing = true;
        actionsConfig.facebookSharing = false;
        actionsConfig.twitterSharing = false;
        actionsConfig.emailSharing = false;
        actionsConfig.instapaperSharing = false;
        actionsConfig.evernoteSharing = false;
        actionsConfig.onenoteSharing = false;
        actionsConfig.commenting = false;
        // managePost turns on only when the article's origin service id equals this service's id.
        // Each null check short-circuits, so a missing article, origin or id leaves it false.
        if(article != null && article.origin != null && article.origin.getServiceId() != null && article.origin.getServiceId().
                equals(service.getId())){
            actionsConfig.managePost = true;
        }
        return actionsConfig;
    }

    /**
     * Restricted when the app is in offline mode, the service is non-null and not restricted, and the
     * user settings are not restricted. A null service counts as restricted.
     */
    public ActionsConfig(Service service) {
        // Unrestricted only when all four hold: the app is not in offline mode, service is
        // non-null, service is not restricted, and the user settings are not limited. Any other
        // case restricts.
        boolean restricted = false;
        AppSettings config = ServiceLocator.getInstance().getAppSettings();
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        if (!config.getAppMode().isOfflineMode() && service != null && !service.restricted) {
            if (!settings.isLimited()) {
                restricted = false;
            } else {
                restricted = true;
            }
        } else {
            restricted = true;
        }
        this.voteEnabled = !restricted && config.getFeatureFlags().isVoteEnabled();
        // Copying follows the reading setting alone; it is the one action here that the
        // restriction does not affect.
        this.copying = config.getReadingSettings().isArticleToolbarCopyEnabled();
        this.generalSharing = !restricted && !config.getFeatureFlags().isHideSharing();
        this.facebookSharing = !restricted;
        this.twitterSharing = !restricted;
        this.emailSharing = !restricted;
        this.instapaperSharing = !restricted;
        this.evernoteSharing = !restricted;
        this.onenoteSharing = !restricted;
        this.commenting = !restricted && config.getFeatureFlags().isCommentsEnabled();
        // When restricted is true, the expression short-circuits before reading
        // service.bookmarksEnabled. A null service always sets restricted, so it is never
        // dereferenced here.
        this.bookmarks = (restricted || !config.getFeatureFlags().isBookmarksEnabled() || !service.bookmarksEnabled) ? false : true;
        this.listening = !restricted && config.getReadingSettings().isArticleToolbarListenButtonEnabled();
    }

    @Override
    public String toString() {
        // printing always prints as false, and commenting fills both the Comments enablePost and
        // commenting slots. vote_disabled is the inverse of voteEnabled.
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})", this.bookmarks, this.commenting, !this.voteEnabled, false, this.copying, this.listening, this.generalSharing, this.pageViewing, this.textViewing, this.facebookSharing, this.twitterSharing, this.emailSharing, this.instapaperSharing, this.evernoteSharing, this.commenting, this.onenoteSharing, this.translation, managePost);
    }
}
