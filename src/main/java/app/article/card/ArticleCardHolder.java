/*
 * Binds one article from the feed into a card view: the title and description, a status line with
 * the source or issue, comment and similar-article counts, tags, a top image and a social area
 * that shows a comment preview or a bookmark quote. bind stores the Service, then calls
 * bindArticle, which resets and refills the article views. bind then builds the social area and
 * uses socialInfoBody's tag to skip rebuilding when the same SocialInfo or ArticleSection is bound
 * again, and it ends by invoking bindCallback. The top image is chosen through PreviewSizer when
 * the article has none, and it is loaded with Glide once the image view has a width. Clicks go to
 * a FlowBlockListener through the small listener classes in this package, and subclasses can
 * change the description and divider rules by overriding the three boolean hooks.
 */
package app.article.card;

import android.util.TypedValue;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.SocialInfoBookmark;
import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.issue.parse.ArticleOrigin;
import app.issue.parse.ArticleBlock;
import app.news.mobile.android.data.article.ArticleVideo;
import app.news.mobile.android.data.article.ArticleVideoImage;
import app.issue.parse.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.issue.parse.Page;
import app.deviceid.AppSettings;
import app.pdf.glide.PdfGlideModule;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import app.news.mobile.android.data.image.glide.transform.TopImageTransformation;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.opinion.ui.PreviewSizer;
import app.collections.ui.CommentThreadAdapter.CommentHolder;
import app.seltanix.handlers.FlowBlockListener;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.article.actions.comments.Comment;
import app.reader.client.main.ui.feed.model.SocialInfo;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.features.NewsApi;
import app.news.mobile.android.widget.click.SafeClickListener;
import app.util.StringBuilders;
import pdf.scope.ArticleScope;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class ArticleCardHolder extends ParallaxViewHolder<ArticleItem> {

    /**
     * Read once from ServiceLocator; its feature flags and reading settings decide whether the
     * comment and similar-article counts appear.
     */
    public final AppSettings appConfig;

    /**
     * findViewById returns null when the inflated layout has no view with that id, which is why
     * many uses below are guarded by null checks.
     */
    public final View divider;
    public final TextView title;
    public final TextView description;
    public final ImageView image;
    public final View imageContainer;
    public final TextView status;
    public final TagsPanel tagsPanel;
    public final TextView statusLine2;
    public final AvatarView statusAvatar;
    public final View statusFrame;

    public final TextView statusComments;
    public final TextView statusSimilar;
    public final TextView statusCommentsCaption;
    public final TextView statusSimilarCaption;
    public final View articleStatusLine;
    public final ViewGroup socialInfoBody;
    public final ImageView contextMenu;
    public final View socialInfoInfo;
    public final TextView socialInfoText;
    /**
     * Created in code rather than found in the layout; it is added to socialInfoBody only when a
     * bookmark quote is shown.
     */
    public final SocialInfoBookmark bookmark;
    public final ImageView socialInfoIcon;
    /**
     * Set on every bind; showCommentPreview reads it for the write-comment avatar, and
     * CommentClickListener reads it at click time to check for a registered user.
     */
    public Service service;
    /**
     * Inflated once and reused on every bind by re-adding its itemView to socialInfoBody.
     */
    public final CommentHolder commentPreview;
    /**
     * Invoked with this holder as the last step of bind; it defaults to a do-nothing listener, so
     * bind calls it without a null check.
     */
    public Function1<? super ArticleCardHolder, Unit> bindCallback;

    /**
     * The last ArticleItem passed to bindArticle; CommentClickListener reads it when a tap
     * happens, so the click goes to the article bound at that moment.
     */
    public ArticleItem model;

    public ArticleCardHolder(View itemView) {
        super(itemView);
        appConfig = ServiceLocator.getInstance().getAppSettings();
        divider = itemView.findViewById(R.id.divider);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        // The chained assignment gives the field and the local the same view, and the local serves
        // as the container fallback on the next lines.
        ImageView imageView = image = (ImageView) itemView.findViewById(R.id.image);
        View container = itemView.findViewById(R.id.image_container);
        // Layouts without image_container use the image itself as the container, so hiding the
        // container then hides the image.
        imageContainer = container != null ? container : imageView;
        status = (TextView) itemView.findViewById(R.id.status);
        tagsPanel = (TagsPanel) itemView.findViewById(R.id.tags_panel);
        statusLine2 = (TextView) itemView.findViewById(R.id.status_line2);
        statusComments = (TextView) itemView.findViewById(R.id.status_comments);
        statusSimilar = (TextView) itemView.findViewById(R.id.status_similar);
        statusCommentsCaption = (TextView) itemView.findViewById(R.id.status_comments_caption);
        statusSimilarCaption = (TextView) itemView.findViewById(R.id.status_similar_caption);
        socialInfoBody = (ViewGroup) itemView.findViewById(R.id.social_info_body);
        contextMenu = (ImageView) itemView.findViewById(R.id.image_contextMenu);
        socialInfoInfo = itemView.findViewById(R.id.social_info_info);
        socialInfoText = (TextView) itemView.findViewById(R.id.social_info_text);
        bookmark = new SocialInfoBookmark(itemView.getContext());
        socialInfoIcon = (ImageView) itemView.findViewById(R.id.social_info_icon);
        statusAvatar = (AvatarView) itemView.findViewById(R.id.status_avatar);
        statusFrame = itemView.findViewById(R.id.status_frame);
        articleStatusLine = itemView.findViewById(R.id.article_status_line);
        bindCallback = NoOpCardListener.INSTANCE;
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // socialInfoBody is passed only for layout params (attachToRoot is false);
        // showCommentPreview attaches the view later.
        commentPreview = new CommentHolder(inflater.inflate(R.layout.article_comments_comment_preview, socialInfoBody, false));
    }

    /**
     * The holder argument is unused; the article's topImage is passed on, and bindArticle may have
     * filled it from PreviewSizer.
     */
    public static final void openArticle(ArticleCardHolder holder, Article article, FlowBlockListener listener) {
        listener.openArticleSection(article, article.topImage);
    }

    /**
     * Inflates article_flow_article without attaching it to the parent; the parent only supplies
     * layout params.
     */
    public static final ArticleCardHolder inflate(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_flow_article, parent, false);
        return new ArticleCardHolder(view);
    }

    /**
     * Shows one comment in the social body using the single reused preview view, so two calls in
     * one bind (comment, then section comment) leave only the second comment visible. Returns
     * without changes when the layout has no social body.
     */
    public final void showCommentPreview(Comment comment, FlowBlockListener flowListener) {
        if (socialInfoBody == null) {
            return;
        }

        // addView throws IllegalStateException for a view that already has a parent, so the body
        // is emptied first; this also detaches the preview if an earlier bind added it.
        socialInfoBody.removeAllViews();

        View previewView = commentPreview.itemView;
        socialInfoBody.addView(previewView);
        socialInfoBody.setVisibility(View.VISIBLE);

        commentPreview.bindContent(0, comment, true);
        // Kind 0 sends a tap on the preview to onArticleShared with this comment's id.
        previewView.setOnClickListener(new CommentClickListener(0, this, flowListener, comment));

        commentPreview.commentLayout.setBackgroundResource(R.drawable.comments_preview_rounded_bg);

        Service service = this.service;
        if (service != null) {
            // TextUtils.isEmpty is true for both null and "", so either case falls back to
            // userName.
            String nickname = TextUtils.isEmpty(service.nickname) ? service.userName : service.nickname;
            AvatarView avatarView = (AvatarView) commentPreview.itemView.findViewById(R.id.write_comment_avatar);
            avatarView.setAvatar(nickname, service.avatarUrl);
        }
        // Kind 1 checks whether the user is registered when the tap happens, not when the card is
        // bound.
        commentPreview.itemView.findViewById(R.id.write_comment)
                .setOnClickListener(new CommentClickListener(1, this, flowListener, comment));
    }

    /**
     * Text sizes use unit 2 (scaled pixels), so user font scaling applies on top of the values
     * from StringBuilders.settingsTextSize. Base sizes are 20 for the title and 16 for the description.
     */
    public void applyTextSizes() {
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 20));
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (description != null) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings", 16));
        }
    }

    @Override
    public void bindContent() {
        // Clears any pending image load and the image's tag, and nothing else.
        clearImageView();
    }

    @Override
    public void bind(Service service, ArticleItem articleCardView, FlowBlockListener flowListener, ArticleScope articleScope,
            PreviewSizer articlePreviewLayoutManager, ViewMode viewMode) {
        // Stored before the views are bound, so the comment listeners created below see this
        // bind's service.
        this.service = service;
        // bindArticle hides socialInfoBody and sets socialInfoInfo from model.showSocialInfo, so
        // the branches below must turn these views back on where they apply.
        bindArticle(articleCardView, flowListener, articleScope, articlePreviewLayoutManager, viewMode);
        SocialInfo socialInfo = articleCardView.socialInfo;

        ArticleSection articleSection = articleCardView.section;

        // Precedence: a SocialInfo wins; otherwise the article's own comment; otherwise the
        // section header.
        if (socialInfo != null && socialInfoBody != null) {

            // An equal SocialInfo from the last bind means the views are already built, for
            // example when the same item is bound again after scrolling; only visibility is
            // restored then.
            if (!Objects.equals(socialInfo, socialInfoBody.getTag())) {

                // The tag is set before building, so the next bind with an equal SocialInfo skips
                // this whole block.
                socialInfoBody.setTag(socialInfo);
                socialInfoBody.removeAllViews();
                // The body starts hidden and the header starts with its icon showing; each case
                // below turns on what it needs.
                socialInfoBody.setVisibility(View.GONE);

                if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.GONE);
                if (socialInfoIcon != null) socialInfoIcon.setVisibility(View.VISIBLE);

                boolean hasSocialInfo = false;

                // In TopNews mode a visible section puts its name in the header; later cases set
                // header text only while hasSocialInfo is false. The bookmark collections list is
                // the exception: it replaces the text whenever collections exist.
                if (viewMode == ViewMode.TopNews && articleSection != null && !articleSection.isHidden()) {

                    hasSocialInfo = true;
                    if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                    if (socialInfoIcon != null) socialInfoIcon.setVisibility(View.GONE);
                    if (socialInfoText != null) socialInfoText.setText(articleSection.name);
                }

                // A comment excludes the bookmark and vote cases, which sit in the else branch.
                if (socialInfo.comment != null) {

                    if (!hasSocialInfo) {
                        hasSocialInfo = true;
                        if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                        if (socialInfoIcon != null) socialInfoIcon.setImageResource(R.drawable.ic_commented_small);
                        if (socialInfoText != null) socialInfoText.setText(R.string.commented);
                    }
                    showCommentPreview(socialInfo.comment, flowListener);
                } else {
                    // Bookmarks and a vote are mutually exclusive here; the section comment is
                    // checked afterwards in either case.
                    if (socialInfo.articleBookmarks != null) {

                        if (!hasSocialInfo) {
                            hasSocialInfo = true;
                            if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                            if (socialInfoIcon != null) socialInfoIcon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                            if (socialInfoText != null) socialInfoText.setText(R.string.bookmarked);
                        }

                        SocialInfo.ArticleBookmarks bookmarks = socialInfo.articleBookmarks;
                        List<SocialInfo.ArticleBookmarks.Bookmark> bookmarkList = bookmarks.bookmarks;
                        boolean hasBookmarks = bookmarkList != null && bookmarkList.size() > 0;

                        if (hasBookmarks) {

                            // The body was emptied above, so the shared bookmark view can be added
                            // without already having a parent.
                            socialInfoBody.addView(bookmark);
                            socialInfoBody.setVisibility(View.VISIBLE);
                            List<SocialInfo.ArticleBookmarks.Bookmark> currentList = bookmarks.bookmarks;
                            // Only the first bookmark is shown; the rest of the list is ignored.
                            SocialInfo.ArticleBookmarks.Bookmark firstBookmark =
                                    currentList != null && currentList.size() > 0 ? bookmarks.bookmarks.get(0) : null;
                            String login = firstBookmark.username;
                            bookmark.usernameView.setText(login);
                            TextView usernameView = bookmark.usernameView;
                            if (usernameView != null) {
                                // The username uses a base size of 14 and the quote 16, scaled by
                                // the same user setting as the title.
                                usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(),
                                        "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));
                                usernameView.setLineSpacing(0.0F, 1.1F);
                            }
                            TextView textView = bookmark.bodyView;
                            if (textView != null) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(),
                                        "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16));
                            }
                            bookmark.avatarView.setAvatar(login, firstBookmark.avatarUrl);
                            bookmark.moreTextView.setVisibility(View.GONE);
                            bookmark.bodyView.setEllipsize(TextUtils.TruncateAt.END);
                            bookmark.bodyView.setMaxLines(10);
                            // The quote is wrapped in double quotes, so Hello becomes "Hello", and
                            // the ellipsis above caps it at ten lines.
                            bookmark.bodyView.setText(String.format("\"%s\"", firstBookmark.quote));
                        }

                        Collection<String> collections = bookmarks.collections;
                        if (model != null) {
                            // Saved on the model so that the next bindArticle for this item shows
                            // the header line straight away.
                            model.showSocialInfo = !collections.isEmpty();
                        }

                        if (!collections.isEmpty()) {
                            // Joins the collection names with commas, so ["Sports", "Tech"] gives
                            // "Sports, Tech", which replaces the "bookmarked" caption.
                            StringBuilder collectionsBody = new StringBuilder();
                            for (String s : bookmarks.collections) {
                                if (collectionsBody.length() > 0)
                                    collectionsBody.append(", ");

                                collectionsBody.append(s);
                            }

                            if (socialInfoText != null) socialInfoText.setText(collectionsBody.toString());
                        }

                    } else if (socialInfo.hasVote) {

                        if (!hasSocialInfo) {
                            hasSocialInfo = true;
                            if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                            if (socialInfoIcon != null) socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                            if (socialInfoText != null) socialInfoText.setText(R.string.bumped);
                        }
                    }

                    // Checked for bookmarks, votes or neither. showCommentPreview empties the
                    // body, so a bookmark quote added above is replaced by this comment preview.
                    if (socialInfo.sectionComment != null) {
                        if (!hasSocialInfo) {
                            if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                            if (socialInfoIcon != null) socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                            if (socialInfoText != null) socialInfoText.setText(R.string.bumped);
                        }

                        showCommentPreview(socialInfo.sectionComment, flowListener);
                    }
                }
            } else {
                // bindArticle hid the body: the preview built at the first bind shows again
                socialInfoBody.setVisibility(socialInfoBody.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                // bindArticle may also have hidden the header line that the first bind showed
                boolean hadHeader = (viewMode == ViewMode.TopNews && articleSection != null && !articleSection.isHidden())
                        || socialInfo.comment != null || socialInfo.articleBookmarks != null
                        || socialInfo.hasVote || socialInfo.sectionComment != null;
                if (hadHeader && socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
            }

        } else if (articleCardView.article.getComment() != null) {

            // Clearing the tag makes a later bind with a SocialInfo or a section rebuild instead
            // of matching a stale tag. This path has no tag check, so it rebuilds on every bind.
            if (socialInfoBody != null) socialInfoBody.setTag(null);
            showCommentPreview(articleCardView.article.getComment(), flowListener);

        } else if (articleSection != null) {

            // Rebuilds only when the section differs from the one stored in the tag at the last
            // bind.
            if (socialInfoBody != null && !Objects.equals(articleSection, socialInfoBody.getTag())) {

                socialInfoBody.setTag(articleSection);
                socialInfoBody.removeAllViews();
                socialInfoBody.setVisibility(View.GONE);

                // For a hidden section the header stays as bindArticle left it.
                if (!articleSection.isHidden()) {

                    if (socialInfoInfo != null) socialInfoInfo.setVisibility(View.VISIBLE);
                    if (socialInfoIcon != null) socialInfoIcon.setVisibility(View.GONE);
                    if (socialInfoText != null) socialInfoText.setText(articleSection.name);
                }
            }
        }

        // Runs last, so the callback sees the fully bound views.
        bindCallback.invoke(this);
    }

    public void bindArticle(ArticleItem model, FlowBlockListener flowListener, ArticleScope articleScope,
            PreviewSizer articlePreviewLayoutManager, ViewMode viewMode) {
        // The old image is cleared before anything else, and text sizes are applied again on each
        // bind because the user setting may have changed.
        clearImageView();
        applyTextSizes();

        Article article = model.article;

        // Set before any listener is created; CommentClickListener reads this field when a tap
        // happens.
        this.model = model;

        if (socialInfoBody != null) socialInfoBody.setVisibility(View.GONE);

        // showSocialInfo comes from an earlier bind, where the bookmark case sets it.
        if (socialInfoInfo != null) socialInfoInfo.setVisibility(model.showSocialInfo ? View.VISIBLE : View.GONE);

        String titleText;
        if (article.title != null) {
            ArticleText2 articleTitle = article.title;
            titleText = articleTitle.text;
        } else {
            // An empty string rather than skipping the setText, so a recycled card does not keep
            // the previous title.
            titleText = "";
        }
        title.setText(titleText);

        if (statusComments != null) {

            // Shown only when the count is at least 1 and comments are enabled by feature flag; a
            // count of 0 hides both the number and its caption.
            boolean displayCommentsCount = article.commentCount > 0 && appConfig.getFeatureFlags().isCommentsEnabled();

            if (displayCommentsCount) {
                statusComments.setVisibility(View.VISIBLE);
                statusComments.setText(String.valueOf(article.commentCount));

                // Calls onArticleShared with a null comment id; the comment preview calls the same
                // callback with an id.
                statusComments.setOnClickListener(v -> flowListener.onArticleShared(article, null));

            } else {
                statusComments.setVisibility(View.GONE);
            }

            if (statusCommentsCaption != null) {
                String template = statusCommentsCaption.getResources().getString(R.string.comments);
                String commentsCaption = template.toLowerCase(Locale.getDefault());
                statusCommentsCaption.setText(commentsCaption);
                // The caption copies the count's visibility, so the two always show or hide
                // together.
                statusCommentsCaption.setVisibility(statusComments.getVisibility());
                statusCommentsCaption.setOnClickListener(v -> flowListener.onArticleShared(article, null));
            }
        }

        if (statusSimilar != null) {
            // Needs at least one similar article and the reading setting turned on; for 3 the
            // more_articles string is formatted with 3.
            boolean displaySummarize = article.similarCount > 0
                    && appConfig.getReadingSettings().getShowSimilarArticle();
            if (displaySummarize) {
                statusSimilar.setVisibility(View.VISIBLE);
                statusSimilar.setText(statusSimilar.getResources()
                        .getString(R.string.more_articles, Integer.valueOf(article.similarCount)));
                statusSimilar.setOnClickListener(v -> flowListener.onArticleRemoved(article));

            } else {
                statusSimilar.setVisibility(View.GONE);
            }

            if (statusSimilarCaption != null) {
                statusSimilarCaption.setVisibility(statusSimilar.getVisibility());
                statusSimilarCaption.setOnClickListener(v -> flowListener.onArticleRemoved(article));
            }
        }

        if (statusFrame != null) {
            ViewParent statusParent = status != null ? status.getParent() : null;
            // Runs only when status and the status line share a parent. The new layout params
            // replace any rules from XML on every bind.
            if (Objects.equals(statusParent, articleStatusLine != null ? articleStatusLine.getParent() : null)) {
                Issue issue = article.issue;
                boolean hasThumbnail = issue != null && issue.hasThumbnail();
                RelativeLayout.LayoutParams statusLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With an issue thumbnail the status line sits right of status (and also below the
                // tags panel when there is one); without one it sits below status.
                statusLayoutParams.addRule(hasThumbnail ? RelativeLayout.RIGHT_OF : RelativeLayout.BELOW,
                        R.id.status);
                if (hasThumbnail && tagsPanel != null) {
                    statusLayoutParams.addRule(RelativeLayout.BELOW,
                            R.id.tags_panel);
                    // alignWithParent makes RelativeLayout use the parent's edge when an anchor
                    // view is GONE.
                    statusLayoutParams.alignWithParent = true;
                }
                if (articleStatusLine != null) articleStatusLine.setLayoutParams(statusLayoutParams);
            }
        }

        if (tagsPanel != null) {
            if (article.tags.isEmpty()) {
                // INVISIBLE keeps the panel's space in the layout, so an empty tag list does not
                // shift the views around it.
                tagsPanel.setVisibility(View.INVISIBLE);
            } else {
                tagsPanel.setVisibility(View.VISIBLE);
            }

            float textSize = NewsApi.spToPx(14);

            tagsPanel.setClickable(true);
            tagsPanel.setListener(new TagSelectionListener(flowListener));

            tagsPanel.setExplicitTextSize(textSize);

            tagsPanel.setTags(article.tags);
        }

        // Forced visible on each bind because the author case below may have hidden it on a
        // recycled card.
        if (status != null && status.getVisibility() != View.VISIBLE)
            status.setVisibility(View.VISIBLE);

        // Three cases choose the status text and the fallback click: a source opens its URL, an
        // issue opens the newspaper, and otherwise the article is selected.
        ArticleOrigin source = article.source;
        if (source != null) {
            if (status != null) {
                status.setText(source.getName());
                // Removes compound drawables left from an earlier bind of this recycled view.
                status.setCompoundDrawables(null, null, null, null);
            }

            if (statusLine2 != null) {
                Binder companion = Binder.INSTANCE;
                Context context = itemView.getContext();
                Date created = article.source.date;
                statusLine2.setText(companion.formatRelativeTime(context, created));
            }

            if (statusAvatar != null) {
                statusAvatar.setVisibility(View.VISIBLE);
                statusAvatar.setAvatar(article.source.getName(), article.source.getAvatarUrl());
            }

            bindFallbackClick(() -> {
                flowListener.openUrl(article.source.getUrl());
                return Unit.INSTANCE;
            });
        } else if (article.issue != null) {
            bindFallbackClick(() -> {
                flowListener.onNewspaperStateChanged(
                        NewspaperInfo.create(article.issue.getYear(), article.issue.getDate()), true);
                return Unit.INSTANCE;
            });

            if (statusAvatar != null) statusAvatar.setVisibility(View.GONE);

            Issue issue = article.issue;
            if (issue != null && statusLine2 != null) {
                Context context = itemView.getContext();
                Date date = issue.getDate();
                // FORMAT_ABBREV_ALL abbreviates month and weekday names in the issue date.
                String issueDate = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_ABBREV_ALL);
                statusLine2.setText(issueDate);
            }
            if (status != null) {
                status.setCompoundDrawables(null, null, null, null);

                // Outside SmartFlow the issue name is shown; in SmartFlow the author is shown, or
                // status is hidden when there is no author.
                if (viewMode != ViewMode.SmartFlow && issue != null) {
                    Context context = status.getContext();
                    // The thumbnail URL is requested at the masthead height dimension, in pixels.
                    String thumbUrl = issue.getThumbnailUrl(context.getResources()
                            .getDimensionPixelOffset(R.dimen.feed_source_masthead_height));
                    String issueDisplayName = issue.getName();

                    Context thumbContext = status.getContext();
                    if (thumbUrl != null) {
                        status.setText(issueDisplayName);
                        // The issue name is set in both branches; only a non-null URL also starts
                        // the bitmap load into LogoTarget.
                        Glide.with(thumbContext).asBitmap().load(thumbUrl)
                                .into(new LogoTarget(status, thumbContext));
                    } else {
                        status.setText(issueDisplayName);
                    }
                } else {
                    ArticleText2 articleAuthor = article.author;
                    if (articleAuthor != null) {
                        status.setText(articleAuthor.text);
                    } else {
                        // Hidden and cleared; the forced visibility above restores it on the next
                        // bind.
                        status.setVisibility(View.GONE);
                        status.setText(null);
                    }
                }
            }
        } else {
            if (status != null) status.setText(null);

            bindFallbackClick(() -> {
                flowListener.onArticleSelected(article);
                return Unit.INSTANCE;
            });
        }
        if (contextMenu != null) {
            // Taps on the menu icon reach onArticleLongPressed through ArticleClickListener.
            contextMenu.setOnClickListener(new ArticleClickListener(flowListener, article));
        }
        // Tapping the whole card opens the article through openArticle.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openArticle(ArticleCardHolder.this, article, flowListener);
            }
        });

        if (article.topImage == null) {
            // The chosen preview is stored on the Article itself, so later binds and openArticle
            // reuse it without calling selectBestPreview again.
            article.topImage = articlePreviewLayoutManager.selectBestPreview(article);
        }

        boolean hasImage = article.topImage != null;

        if (description != null) {
            String articleDescription = article.getDescription();
            // With the default hooks, an article with an image hides its description; without an
            // image, a non-empty description is shown.
            boolean hideDescription = (hasImage && hidesDescriptionOnImage())
                    || articleDescription == null || articleDescription.length() == 0;

            if (hideDescription || !showDescription()) {
                description.setVisibility(View.GONE);

            } else {
                description.setText(article.getDescription());
                description.setVisibility(View.VISIBLE);
            }
        }

        if (image != null) {
            if (!hasImage) {
                // Without an image the container is hidden and the divider shown, which reverses
                // what loadTopImage does on a recycled card.
                if (imageContainer != null) imageContainer.setVisibility(View.GONE);
                if (divider != null) divider.setVisibility(View.VISIBLE);

            } else {
                Page topImage = article.topImage;

                // A width of 0 means the view is not laid out yet, so the load is posted to run
                // after layout, when computeImageParams can use the measured width.
                if (image.getWidth() > 0) {
                    loadTopImage(articleScope, articlePreviewLayoutManager, topImage);
                } else {
                    image.post(() -> loadTopImage(articleScope, articlePreviewLayoutManager, topImage));
                }
            }
        }
    }

    public boolean showDescription() {
        return true;
    }

    public boolean hidesDescriptionOnImage() {
        return true;
    }

    public boolean hidesDividerOnImage() {
        return true;
    }

    public void loadTopImage(ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, Page topImage) {
        // The size is set before the container is shown, so the image appears at its final size.
        ViewGroup.LayoutParams imageLayoutParams = computeImageParams(articlePreviewLayoutManager.width, topImage);
        image.setLayoutParams(imageLayoutParams);
        if (imageContainer != null) imageContainer.setVisibility(View.VISIBLE);

        boolean hidesDivider = hidesDividerOnImage();
        if (hidesDivider) {
            if (divider != null) divider.setVisibility(View.GONE);
        }

        if (hidesDescriptionOnImage()) {
            if (description != null) description.setVisibility(View.GONE);
        }

        // Cleared so that a recycled card does not show the previous image while the new one
        // cross-fades in.
        image.setImageDrawable(null);

        // Video images open the video URL in an outside ACTION_VIEW activity;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be an
        // Activity. Other images click the card itself.
        image.setOnClickListener(v -> {
            if (topImage instanceof ArticleVideoImage) {
                Context context = image.getContext();
                ArticleVideo articleVideo = ((ArticleVideoImage) topImage).articleVideo;
                Uri uri = Uri.parse(articleVideo.url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // redirect to article reading on image click.
                itemView.callOnClick();
            }
        });

        try {
            // Three paths: video images use TopImageTransformation; other images needing at least
            // a 2x upscale with no scope load a scaled URL; everything else loads the plain image
            // with FitCenter.
            if (topImage instanceof ArticleVideoImage) {
                Glide.with(image)
                        .load(NewsApi.imageUrl(articleScope, topImage))
                        .apply(RequestOptions.bitmapTransform(new TopImageTransformation()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);

            } else if (imageLayoutParams.width / topImage.rect.width > 1 && articleScope == null) {

                // The integer division is above 1 only when the target is at least twice the
                // source width: 1080/400 = 2 takes this path, while 1080/600 = 1 does not. The
                // plain image loads as the thumbnail until the scaled one arrives.
                Glide.with(image)
                        .load(NewsApi.scaledImageUrl(articleScope, topImage, imageLayoutParams.width))
                        .apply(RequestOptions.bitmapTransform(new FitCenter()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(Glide.with(image).load(NewsApi.imageUrl(articleScope, topImage)).apply(
                                RequestOptions.bitmapTransform(new FitCenter())))
                        .into(image);
            } else {
                Glide.with(image)
                        .load(NewsApi.imageUrl(articleScope, topImage))
                        .apply(RequestOptions.bitmapTransform(new FitCenter()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            }

        } catch (Exception e) {
            // Errors while building the request are only printed, and the image stays empty since
            // its drawable was cleared above.
            e.printStackTrace();
        }
    }

    /**
     * Uses the measured image width when it is known, otherwise the given default. The height
     * keeps the source aspect ratio but is capped at two thirds of the width, and the view's
     * existing layout params object is changed and returned.
     */
    public ViewGroup.LayoutParams computeImageParams(int defaultWidth, Page bestImage) {
        int width = defaultWidth;
        if (image.getWidth() > 0)
            width = image.getWidth();
        ArticleBlock rect = bestImage.rect;
        // Multiplying before dividing keeps integer precision: a 400 wide by 600 high rect at
        // width 900 gives 1350.
        int height = rect.height * width / rect.width;
        ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
        imageLayoutParams.width = width;
        // Continuing the example, 1350 is capped to 900 * 2 / 3 = 600; an 800 by 400 rect at 900
        // gives 450, which is under the cap.
        imageLayoutParams.height = Math.min(height, width * 2 / 3);
        return imageLayoutParams;
    }

    public final void clearImageView() {
        if (image == null) {
            return;
        }
        try {
            // Glide is cleared only when the view is attached to a window.
            if (image.isAttachedToWindow()) {
                PdfGlideModule.clearView(image.getContext(), image);
            }
        } catch (Exception e) {
            // clearing a pending load is best effort
        }
        // The tag is reset on every call, attached or not.
        image.setTag(null);
    }

    /**
     * The avatar, the second status line and status all run the same callback, each through its
     * own listener instance.
     */
    public final void bindFallbackClick(Function0<Unit> callback) {
        if (statusAvatar != null) statusAvatar.setOnClickListener(new InvokeClickListener(callback));
        if (statusLine2 != null) statusLine2.setOnClickListener(new InvokeClickListener(callback));
        if (status != null) status.setOnClickListener(new InvokeClickListener(callback));
    }
}
