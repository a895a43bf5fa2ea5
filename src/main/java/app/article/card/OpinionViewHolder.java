/*
 * Binds a ProfileBlockItem feed card that shows an opinion's title, a map image, trend tags, a
 * featured comment, a support button, and previews of leaders, supporters, related opinions and
 * featured articles. Most sections read fixed keys from model.data and show only the first few
 * entries. Each section hides its label before it is filled, so a recycled card never keeps
 * another item's content. showUserListDialog opens a paged dialog of followers or leaders; it
 * loads 50 profiles per request and starts each request after the profiles already loaded.
 */
package app.article.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;
import com.evsanor.stlouis.android.hc.R;

import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import app.account.rpc.JsonRequest;
import app.collections.LimitedList;
import app.seltanix.handlers.FlowBlockListener;
import app.feed.item2.FeedItem;
import app.feed.item2.ProfileBlockItem;
import app.article.users.UserItemViewHolder;
import app.article.users.UserList;
import app.article.users.UserListDialog;
import app.opinion.ui.PreviewSizer;
import app.opinion.ui.TextStyles;
import app.collections.ui.CommentThreadAdapter.CommentHolder;
import app.features.NewsApi;
import app.pdf.glide.PdfGlideModule;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.account.rpc.HttpRequestHelper;
import app.profile.model.ProfileSummary;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;
import app.opinions.OpinionItemHolder;
import app.reading.webbridge.ArticleHtmlController;
import pdf.scope.ArticleScope;
import app.di.ServiceLocator;
import app.util.StringBuilders;
import app.common.JsonUtils;
import app.widget.paging.LoaderAdapter;
import app.widget.paging.UserLoader;

public class OpinionViewHolder extends ParallaxViewHolder {
    /**
     * The view-type value for this card.
     */
    public static final int VIEW_TYPE = 0;
    public final TextView titleView;
    public final ImageView mapView;
    public final TextView countView;
    public final ButtonEx supportButton;
    public final ViewGroup tagsContainer;
    public final ViewGroup featuredContainer;
    /**
     * Set on each bind and read by refreshSupportState and FollowClickListener, so neither may run
     * before the first bind.
     */
    public ProfileBlockItem model;

    public OpinionViewHolder(View itemView) {
        super(itemView);
        mapView = itemView.findViewById(R.id.opinion_map);
        titleView = itemView.findViewById(R.id.opinion_title);
        countView = itemView.findViewById(R.id.opinion_count);
        supportButton = itemView.findViewById(R.id.opinion_btn_support);
        tagsContainer = itemView.findViewById(R.id.opinion_tags);
        featuredContainer = itemView.findViewById(R.id.opinion_featured_comment_container);
    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener listener, ArticleScope scope, PreviewSizer previewSizer, ArticleHtmlController.ViewMode viewMode) {
        // The item must be a ProfileBlockItem, or the cast throws ClassCastException.
        model = (ProfileBlockItem) item;

        if (titleView != null) {
            // The text size in sp comes from settingsTextSize, with 28 as its last argument.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 28));
        }
        titleView.setText(model.stats.title);

        // Locale.US keeps the %d values in ASCII digits on any device locale. The server URL is
        // joined directly before "opinions/" with no separator. Width and visibleWidth are both
        // the preview width, and the height is fixed at 180 dp converted to pixels.
        Glide.with(itemView.getContext())
                .load(String.format(Locale.US, "%sopinions/%s/map?width=%d&height=%d&visibleWidth=%d",
                        HttpRequestHelper.resolveServerUrl(ServiceLocator.getInstance().getServiceManager().getCurrentService()),
                        model.stats.id, previewSizer.width, NewsApi.dpToPx(180), previewSizer.width))
                .into(mapView);

        // The tags container is hidden when the list is empty, so a recycled card does not keep
        // its previous tags visible.
        if (model.recentlyJoined.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            // Clears the tags from an earlier bind so a recycled card does not gain duplicates.
            tagsContainer.removeAllViews();
            for (JsonElement tag : model.recentlyJoined) {
                // Each tag must be a JSON primitive for getAsString to work.
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_trend_label, tagsContainer, false);
                tagsContainer.addView(v);
                TextView text = v.findViewById(R.id.title);
                text.setText(tag.getAsString());
                text.setSingleLine();
                // A tap sends the tag's text to listener.onQueryChanged.
                v.setOnClickListener(new TrendLabelClickListener(this, listener, tag));
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        if (model.header != null) {
            featuredContainer.setVisibility(View.VISIBLE);
            // Child 0 is kept from the layout. Each bind adds exactly one preview at index 1, so
            // removing that one child leaves only the new preview.
            if (featuredContainer.getChildCount() > 1) {
                featuredContainer.removeViewAt(1);
            }

            View content = LayoutInflater.from(featuredContainer.getContext()).inflate(R.layout.article_comments_comment_preview, featuredContainer, false);
            featuredContainer.addView(content);
            CommentHolder commentHolder = new CommentHolder(content);
            // Binds the comment stored in model.header into the newly inflated preview.
            commentHolder.bindContent(0, model.header, true);
            // Gives the preview a transparent background and hides the triangle and write-comment
            // views so it sits flat inside the card.
            commentHolder.commentLayout.setBackgroundResource(R.color.transparent);
            commentHolder.itemView.findViewById(R.id.comment_triangle).setVisibility(View.GONE);
            commentHolder.itemView.findViewById(R.id.write_comment).setVisibility(View.GONE);

        } else {
            featuredContainer.setVisibility(View.GONE);
        }

        // support btn
        refreshSupportState();
        supportButton.setOnClickListener(new FollowClickListener(this));

        // leader
        ViewGroup leadersContainer = itemView.findViewById(R.id.leader_list);
        // The label is the list's parent view. It starts hidden and is shown only for a non-empty
        // array, which clears any visibility left by a recycled card.
        View leaderLabel = (View) leadersContainer.getParent();
        leaderLabel.setVisibility(View.GONE);
        // The "Leaders" key must be present: JsonObject.get returns null for a missing key, and
        // isJsonArray would then throw. A JSON null value simply leaves the section hidden.
        JsonElement leaders = model.data.get("Leaders");
        if (leaders.isJsonArray()) {
            JsonArray leaderList = leaders.getAsJsonArray();
            if (leaderList.size() > 0) {
                leaderLabel.setVisibility(View.VISIBLE);
                View seeAllBtn = itemView.findViewById(R.id.leader_see_all);
                // At most 3 leaders are drawn inline, so "see all" appears only when there are
                // more. For example, 5 leaders give 3 rows, a count of "(5)" and a visible "see
                // all" button.
                seeAllBtn.setVisibility(leaderList.size() > 3 ? View.VISIBLE : View.GONE);
                seeAllBtn.setOnClickListener(new OpinionLeadersClickListener(this, listener, leaderList));
                TextView leaderCount = itemView.findViewById(R.id.leader_count);
                leaderCount.setText(String.format("(%d)", leaderList.size()));

                leadersContainer.removeAllViews();
                // A divider goes before every row but the first, so n rows get n - 1 dividers.
                for (int i = 0; i < leaderList.size() && i < 3; i++) {
                    if (i > 0) {
                        leadersContainer.addView(JsonUtils.createDivider(itemView.getContext()));
                    }
                    View leaderItem = LayoutInflater.from(
                            itemView.getContext()).inflate(R.layout.opinion_header_leader_item, leadersContainer, false);
                    leadersContainer.addView(leaderItem);
                    JsonObject leaderJson = leaderList.get(i).getAsJsonObject();
                    String nickname = leaderJson.get("Nickname").getAsString();
                    String profileName = leaderJson.get("ProfileName").getAsString();

                    AvatarView avatarView = leaderItem.findViewById(R.id.avatar);
                    avatarView.setAvatar(nickname, leaderJson.get("PhotoUrl").getAsString());
                    TextView titleText = leaderItem.findViewById(R.id.title);
                    titleText.setText(nickname);

                    // UserLocation may be JSON null or a non-primitive. Only a primitive is shown;
                    // otherwise the view is hidden. Because each row is freshly inflated, the
                    // hidden state does not carry over to other rows.
                    JsonElement location = leaderJson.get("UserLocation");
                    TextView locationText = leaderItem.findViewById(R.id.location);
                    if (location.isJsonPrimitive()) {
                        locationText.setText(location.getAsString());
                    } else {
                        locationText.setVisibility(View.GONE);
                    }
                    TextView countText = leaderItem.findViewById(R.id.count);
                    // Shows the number of recruited people with a plus sign, e.g. 12 gives "+12".
                    countText.setText(String.format("+%d", leaderJson.get("NumberOfRecruitedPeople").getAsLong()));
                    // A tap passes the leader's profile name, not the nickname, to
                    // LinkClickListener.
                    leaderItem.setOnClickListener(new LinkClickListener(this, listener, profileName));
                }
            }
        }

        // supporter
        int followersCount = model.data.get("NumberOfFollowers").getAsInt();
        if (followersCount > 0) {
            View supporterSeeAll = itemView.findViewById(R.id.supporter_see_all);
            // Up to 5 avatars are drawn, so "see all" appears only when there are more than 5
            // followers.
            supporterSeeAll.setVisibility(followersCount > 5 ? View.VISIBLE : View.GONE);
            supporterSeeAll.setOnClickListener(new FollowersClickListener(this, listener, followersCount));
            TextView sptCount = itemView.findViewById(R.id.supporter_count);
            sptCount.setText(String.format("(%d)", followersCount));
            sptCount.setVisibility(View.VISIBLE);

            ViewGroup sptList = itemView.findViewById(R.id.supporter_list);
            sptList.setVisibility(View.VISIBLE);
            sptList.removeAllViews();
            // The avatars come from the RecentlyJoined array, which can hold fewer entries than
            // the follower count; the loop stops at whichever limit comes first.
            JsonArray recentlyJoined = model.data.getAsJsonArray("RecentlyJoined");
            for (int i = 0; i < recentlyJoined.size() && i < 5; i++) {
                if (i > 0) {
                    Space space = new Space(itemView.getContext());
                    // A zero-width spacer with weight 1 goes between avatars, so the free width is
                    // shared evenly between them.
                    space.setLayoutParams(new LinearLayout.LayoutParams(0, NewsApi.dpToPx(1), 1.0f));
                    sptList.addView(space);
                }
                View sptItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_header_supporter_item, sptList, false);
                sptList.addView(sptItem);
                JsonObject sptJson = recentlyJoined.get(i).getAsJsonObject();
                String nickname = sptJson.get("Nickname").getAsString();
                String userUrl = sptJson.get("ProfileName").getAsString();
                ((AvatarView) sptItem.findViewById(R.id.avatar)).setAvatar(nickname, sptJson.get("PhotoUrl").getAsString());
                // A tap passes the supporter's profile name to TagClickListener.
                sptItem.setOnClickListener(new TagClickListener(this, listener, userUrl));
            }
        } else {
            // All three supporter views are hidden so a recycled card does not show an earlier
            // opinion's supporters.
            itemView.findViewById(R.id.supporter_see_all).setVisibility(View.GONE);
            itemView.findViewById(R.id.supporter_count).setVisibility(View.GONE);
            itemView.findViewById(R.id.supporter_list).setVisibility(View.GONE);
        }

        // related opinion
        ViewGroup opinionList = itemView.findViewById(R.id.related_list);
        View opinionLabel = (View) opinionList.getParent();
        opinionLabel.setVisibility(View.GONE);
        JsonObject opinions = model.data.getAsJsonObject("RelatedOpinions");
        // Total decides whether the section is shown, while Items supplies the rows, of which at
        // most 3 are drawn.
        int relatedOpinionCount = opinions.get("Total").getAsInt();
        if (relatedOpinionCount > 0) {
            TextView oplabel = itemView.findViewById(R.id.related_count);
            oplabel.setText(String.format("(%d)", relatedOpinionCount));
            opinionLabel.setVisibility(View.VISIBLE);
            opinionList.removeAllViews();
            JsonArray opinionItems = opinions.getAsJsonArray("Items");
            for (int i = 0; i < opinionItems.size() && i < 3; i++) {
                if (i > 0) {
                    opinionList.addView(JsonUtils.createDivider(itemView.getContext()));
                }

                Opinion opinion = new Opinion(opinionItems.get(i).getAsJsonObject());
                // Inflating with a null parent ignores the root's layout params from the XML, so
                // the row gets the container's default params when it is added.
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_listview_item, null);
                OpinionItemHolder opinionHolder = new OpinionItemHolder(view);
                opinionHolder.bind(opinion);
                // Row selections go to the card's listener, and changes rebind this row with its
                // own Opinion.
                OpinionEvents.bindActions(opinionHolder, new OpinionItemCallbackImpl(this, listener, opinionHolder, opinion));
                TextView opinionTitle = opinionHolder.titleText;
                if (opinionTitle != null) {
                    // The related-opinion titles get their own settings-based size, with 18 as the
                    // last argument, and a 1.2 line-spacing multiplier.
                    opinionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));
                    opinionTitle.setLineSpacing(0.0f, 1.2f);
                }
                opinionList.addView(opinionHolder.itemView);
            }
        }

        // most featured
        ViewGroup featuredList = itemView.findViewById(R.id.featured_list);
        View featuredLabel = (View) featuredList.getParent();
        featuredLabel.setVisibility(View.GONE);
        JsonArray mostPopular = model.data.getAsJsonArray("MostPopularArticles");
        JsonArray relatedArticles = model.data.getAsJsonArray("Articles");
        // The number of featured rows depends on the size of "Articles", but the rows come from
        // "MostPopularArticles". Sizes 0 to 2 give 0 rows, 3 to 5 give 1, and 6 or more give 2.
        // The loop also stops at the end of mostPopular.
        int featuredCount = relatedArticles.size() >= 3 ? (relatedArticles.size() > 5 ? 2 : 1) : 0;
        if (featuredCount > 0) {
            featuredLabel.setVisibility(View.VISIBLE);
            featuredList.removeAllViews();
            for (int i = 0; i < featuredCount && i < mostPopular.size(); i++) {
                if (i > 0) {
                    featuredList.addView(JsonUtils.createDivider(itemView.getContext()));
                }
                JsonObject json = mostPopular.get(i).getAsJsonObject();
                Article article = new Article();
                article.articleId = json.get("ArticleId").getAsString();
                JsonElement titleJson = json.get("Title");
                // When Title is JSON null, article.title stays null and the title view is set to
                // null text.
                if (!titleJson.isJsonNull()) {
                    article.title = new ArticleText2(titleJson);
                }

                article.featured = true;

                View featuredItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_featured_article_item, featuredList, false);
                TextView title = featuredItem.findViewById(R.id.title);
                TextView subtitle = featuredItem.findViewById(R.id.status);
                TextView countText = featuredItem.findViewById(R.id.count);

                TextStyles.applyStyles(title, null, subtitle, null);
                title.setText(article.title != null ? article.title.text : null);
                // The subtitle has two lines: the newspaper name, then the issue date as the
                // server sent it.
                subtitle.setText(String.format("%s\n%s",
                        json.get("NewspaperName").getAsString(),
                        json.get("IssueDate").getAsString()));
                countText.setText(String.format("+%d", json.get("NumberOfRecruitedPeople").getAsInt()));
                // A tap opens this minimal Article through the listener, which holds only an id, a
                // title and the featured flag.
                featuredItem.setOnClickListener(new FeaturedArticleClickListener(this, listener, article));

                featuredList.addView(featuredItem);
            }
        }
    }

    @Override
    public void bindContent() {
        // Hands the map view to PdfGlideModule.clearView.
        PdfGlideModule.clearView(itemView.getContext(), mapView);
    }

    public final void refreshSupportState() {
        // Reads model.stats, so model must already be set. The label resource is
        // R.string.supporting while following and R.string.support_now otherwise.
        countView.setText(String.valueOf(model.stats.followerCount));
        supportButton.setLabelAndIcon(model.stats.following ? R.string.supporting : R.string.support_now, 0, model.stats.following);
    }

    /**
     * The type must be "followers" or "leaders". Any other value leaves source null, and
     * source.map then throws. The id is put both into the path and into the opinionId query
     * parameter.
     */
    public final void showUserListDialog(Context context, int titleId, String id, FlowBlockListener listener, LimitedList<ProfileSummary> items, int pageId, String type) {
        UserListDialog usersDialog = new UserListDialog(context);
        usersDialog.builder.setTitle(titleId);
        UserLoader<ProfileSummary> loader = new UserLoader<ProfileSummary>(pageId, items) {
            @Override
            public Completable loadItems() {
                Single source = null;
                switch (type) {
                    case "followers": {
                        // skip is the number of profiles the loader already holds, so each call
                        // fetches the next page; after two pages of 50, the next request uses
                        // skip=100 and take=50.
                        int skip = list.size();
                        JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "Opinions/" + id + "/followers");
                        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        request.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        request.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        request.uriBuilder.appendQueryParameter("opinionId", String.valueOf(id));
                        request.uriBuilder.appendQueryParameter("orderBy", "2");
                        source = request.get();
                        break;
                    }
                    case "leaders": {
                        int skip = list.size();
                        JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "Opinions/" + id + "/leaders");
                        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        request.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        request.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        request.uriBuilder.appendQueryParameter("opinionId", String.valueOf(id));
                        request.uriBuilder.appendQueryParameter("orderBy", "2");
                        source = request.get();
                        break;
                    }
                }
                // FeedItemsMapper receives this loader and maps the response. Wrapping it as a
                // Completable means the caller sees only completion or failure.
                Single mapped = source.map(new FeedItemsMapper(this));
                return new CompletableFromSingle(mapped);
            }
        };

        // One callback instance is shared by every row in the dialog.
        UserList.UserAction userClickListener = new DismissingCallback(usersDialog, listener);
        // The adapter is set before show, so the dialog has its rows when it appears.
        usersDialog.adapter = new LoaderAdapter(loader) {
            @Override
            public void onBindItem(Object item, RecyclerView.ViewHolder holder, int position) {
                ProfileSummary profile = (ProfileSummary) item;
                ((UserItemViewHolder) holder).bind(profile, userClickListener);
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new UserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_layout, parent, false));
            }
        };
        usersDialog.show();
    }
}
