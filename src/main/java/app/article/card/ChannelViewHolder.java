/*
 * Binds a profile header card in the reading feed: name, job title, location, cover, avatar,
 * contact and social-network links, follow controls, follow counts and a short list of the
 * profile's collections. bind stores the ReaderItem in channelState and the service before
 * anything else, because bindFollowState, the click listeners and both collection adapters read
 * them later, at bind time or tap time. The constructor builds one hidden count row per
 * ChannelSection, and bindCount and bindFollowState pick rows by ordinal and reveal them. Choosing
 * a collection in the dialog opened from the collections count ends in selectCollection, which
 * reports to the FlowBlockListener and posts on the EventBus.
 */
package app.article.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.ui.ItemAdapterBase;
import app.feed.item2.FeedItem;
import app.feed.item2.ReaderItem;
import app.seltanix.handlers.FlowBlockListener;
import pdf.scope.ArticleScope;
import app.opinion.ui.DialClickListener;
import app.opinion.ui.EmailClickListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;
import app.profile.model.ProfileSummary;
import app.di.ServiceLocator;
import app.article.actions.gifts.CampaignPromo;
import app.seltanix.holders.SimpleUserHolder;
import app.mobile.news.core.features.reading.events.CollectionEvent;
import app.common.JsonUtils;
import app.events.EventBus;
import app.util.StringBuilders;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fields are public so the separate listener classes in this package can read channelState,
 * service and followButton.
 */
public class ChannelViewHolder extends ParallaxViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public Service service;

    /**
     * Item of the latest bind; it is null until bind runs, so bindFollowState and the collection
     * adapters must not be used before that.
     */
    public ReaderItem channelState;
    /**
     * Created in bind and added to itemView; each bind creates and adds a new one.
     */
    public View.OnAttachStateChangeListener attachListener;
    public io.reactivex.disposables.Disposable disposable;

    public final TextView titleView;
    public final TextView nameView;
    public final AvatarView avatarView;
    public final ImageView coverView;
    /** The cover, under the name the header image's loader gives it. */
    public final ImageView headerImage;
    public final TextView addressView;
    public final View privateView;
    public final ButtonEx followButton;
    public final SocialNetworksView socialNetworksView;
    public final View postsHeaderView;
    public final View followDividerView;
    public final View seeAllView;
    public final ViewGroup collectionsList;
    public final TextView collectionsCountView;
    
    /**
     * Count rows indexed by ChannelSection ordinal; filled once in the constructor, so it holds
     * exactly one row per enum value.
     */
    public List<ChannelRowHolder> rows = new ArrayList<>();
    
    /**
     * Ordinals index rows, so adding a value here adds a row in the constructor; isPrivate is the
     * one value built from the private layout.
     */
    public enum ChannelSection {
        following, followers, collections, isPrivate
    }

    public static class ChannelRowHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;

        /**
         * Looks up count and title once, so bindCount does not search the row on every bind.
         */
        public ChannelRowHolder(View itemView, AttachStateListener attachListener) {
            super(itemView);
            countView = itemView.findViewById(R.id.count);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Finds every child view once and builds the section rows; all rows start GONE and stay hidden
     * until bindCount or bindFollowState shows them.
     */
    public ChannelViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.channel_title);
        nameView = itemView.findViewById(R.id.channel_name);
        avatarView = itemView.findViewById(R.id.avatar);
        coverView = itemView.findViewById(R.id.channel_cover);
        // headerImage is the same view as coverView, not a second one.
        headerImage = coverView;
        addressView = itemView.findViewById(R.id.channel_address);
        privateView = itemView.findViewById(R.id.channel_private);
        postsHeaderView = itemView.findViewById(R.id.posts_header);
        socialNetworksView = itemView.findViewById(R.id.socialNetworks);
        followButton = itemView.findViewById(R.id.follow);
      // Caps are forced in code, so the label is upper-cased whatever case its string resource
      // uses.
      followButton.setTextAllCaps(true);
        followDividerView = itemView.findViewById(R.id.followDivider);

        ViewGroup rowContainer = itemView.findViewById(R.id.channelInfoList);

        collectionsCountView = itemView.findViewById(R.id.collections_count);
        seeAllView = itemView.findViewById(R.id.collections_see_all);
        collectionsList = itemView.findViewById(R.id.collections_list);

        // one row per section, in ordinal order, so rows can be looked up by ordinal
        ChannelSection[] sections = ChannelSection.values();
        for (int i = 0, c = sections.length; i < c; i++) {
            ChannelSection n = sections[i];
            View v;
            // The isPrivate row uses its own layout; every other section shares the count layout.
            if (n.equals(ChannelSection.isPrivate)) {
                v = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.channel_items_private, rowContainer, false);
            } else {
                v = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.channel_items_count, rowContainer, false);
            }
            // Each row is added to the container as it is built, so the on-screen order matches
            // the enum order.
            rowContainer.addView(v);
            ChannelRowHolder holder = new ChannelRowHolder(v, null);
            rows.add(holder);
            
            if (n.equals(ChannelSection.following)){
                holder.titleView.setText(R.string.following);
            }
            else if (n.equals(ChannelSection.followers)) {
                holder.titleView.setText(R.string.followers);
            } 
            else if (n.equals(ChannelSection.collections)) {
                holder.titleView.setText(R.string.collections);
            }
            else if (n.equals(ChannelSection.isPrivate)) {
            }
            
            // Hidden by default so a section with nothing to show takes no space.
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row for section only when count is positive, with the number formatted in the
     * default locale and coloured green when interactive, grey otherwise. Example: count 12 with
     * interactive true gives a visible green "12" whose row runs oc on tap; count 0, or any
     * negative count, hides the row. oc is attached only when interactive is true.
     */
    public final void bindCount(ChannelSection section, int count, boolean interactive, View.OnClickListener oc) {
        // The ordinal is the row index because the constructor adds rows in enum order.
        ChannelRowHolder holder = rows.get(section.ordinal());
        if (count > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format(Locale.getDefault(), "%d", count));
            int color = holder.countView.getContext().getResources().getColor(interactive ? R.color.pressreader_main_green : R.color.grey_15);
            holder.countView.setTextColor(color);
            if (interactive) {
                holder.itemView.setOnClickListener(oc);
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the follow-related views from channelState, which must already be set. Own profile:
     * divider and posts header shown, follow button hidden, following and followers counts
     * interactive. Another user's private profile: privateView shown, follow button and posts
     * header hidden. Another user's public profile: follow button and posts header shown. The
     * collections count is interactive in every case.
     */
    public final void bindFollowState(FlowBlockListener handler) {
        ReaderItem item = channelState;
        boolean isCurrentUser = item.isCurrentUser;
        followButton.setVisibility(!isCurrentUser && !item.source.socialInfo.isProfilePrivate ? View.VISIBLE : View.GONE);
        followDividerView.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
        privateView.setVisibility(!isCurrentUser && 
                channelState.source.socialInfo.isProfilePrivate ? View.VISIBLE : View.GONE);
        postsHeaderView.setVisibility(!isCurrentUser && 
                channelState.source.socialInfo.isProfilePrivate ? View.GONE : View.VISIBLE);

        // Following and followers counts open their lists only on the user's own profile; on other
        // profiles they are plain grey numbers.
        bindCount(ChannelSection.following, channelState.source.followInfo.follows.total,
                isCurrentUser, new FollowingClickListener(this, isCurrentUser, handler));
        bindCount(ChannelSection.followers, channelState.source.followInfo.followers.total,
                isCurrentUser, new FollowersClickListener2(this, isCurrentUser, handler));
        // The collections count is the size of trendInfo, the same list the dialog and the inline
        // rows use.
        bindCount(ChannelSection.collections, channelState.source.trendInfo.size(), true, 
                new ShowCollectionsListener(this, handler));

        ChannelSection isPrivate = ChannelSection.isPrivate;
        ChannelSection n = isPrivate;
        // The private notice row is shown only on the current user's own profile, and only when
        // that profile is private.
        boolean visibility = isCurrentUser && channelState.source.socialInfo.isProfilePrivate;
        ChannelRowHolder holder = rows.get(n.ordinal());
        if (visibility) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

        // The own profile has no follow button, so its label and click listener are left as they
        // were.
        if (isCurrentUser){
            return;
        }
        
        // The button reflects followedByCurrentUser as read now; FollowClickListener2 reads the
        // same flag on tap to choose between follow and unfollow.
        if (channelState.source.socialInfo.followedByCurrentUser) {
            followButton.setLabelAndIcon(R.string.following, R.drawable.ic_following_boxed, true);
            followButton.iconView.setColorFilter(itemView.getResources().getColor(R.color.pressreader_main_green), PorterDuff.Mode.SRC_ATOP);
        } else {
            followButton.setLabelAndIcon(R.string.follow, R.drawable.ic_follow_boxed, false);
            followButton.iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        }
        // setOnClickListener replaces the previous bind's listener, since a view keeps a single
        // click listener.
        FollowClickListener2 followClickListener = new FollowClickListener2(this);
        followButton.setOnClickListener(followClickListener);
    }

    /**
     * Opens a dialog listing every collection, with an OK button that only closes it. The adapter
     * is set after show() because it needs the dialog instance, which CollectionSelectListener
     * dismisses once a collection is chosen.
     */
    public final void showCollectionsDialog(Context context, FlowBlockListener handler) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        String title = context.getString(R.string.collections);
        builder.setTitle(title);
        // The RecyclerView is built in code, so it needs its own vertical LinearLayoutManager
        // before it can lay out rows.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.setView(recyclerView);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        recyclerView.setAdapter(new CollectionPickerAdapter(handler, dialog));
    }

    /**
     * As an inner class it reads the outer holder's channelState on each call instead of keeping a
     * copy of the list.
     */
    public class CollectionPickerAdapter extends ItemAdapterBase {
        /**
         * Exposed so CollectionSelectListener can reach selectCollection on the holder.
         */
        public final ChannelViewHolder owner = ChannelViewHolder.this;
        private final FlowBlockListener handler;
        private final androidx.appcompat.app.AlertDialog dialog;

        public CollectionPickerAdapter(FlowBlockListener handler, androidx.appcompat.app.AlertDialog dialog) {
            this.handler = handler;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            return channelState.source.trendInfo.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // The cast holds because onCreateViewHolder creates only SimpleUserHolder rows.
            SimpleUserHolder h = (SimpleUserHolder) viewHolder;
            final Collection c = channelState.source.trendInfo.get(i);
            h.nameView.setText(c.name);
            // Every bind sets a new listener carrying this position's collection, so a recycled
            // row does not keep the collection of its earlier position.
            viewHolder.itemView.setOnClickListener(new CollectionSelectListener(this,
                    handler, c, dialog));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new SimpleUserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_layout, parent, false));
        }
    }

    /**
     * Hands the channel name, the full collection list and the chosen collection to the handler;
     * the handler is called even when c is null, but the CollectionEvent is posted only for a
     * non-null c.
     */
    public final void selectCollection(FlowBlockListener handler, Collection c) {
        handler.onCollectionsLoaded(channelState.name, channelState.source.trendInfo, c);
        if (c != null) {
            EventBus.subject.onNext(new CollectionEvent(6, c));
        }
    }

    /**
     * Only the avatar is reset here.
     */
    @Override
    public void bindContent() {
        avatarView.reset();
    }

    /**
     * Fills the whole card from the item, which must be a ReaderItem or the cast throws
     * ClassCastException. service, channelState and attachListener are stored first because the
     * helpers and listeners created below read them.
     */
    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener handler,
            ArticleScope hierarchyScope, PreviewSizer previewSizer,
            ArticleHtmlController.ViewMode viewMode) {
        ReaderItem blockItem = (ReaderItem) item;
        this.service = service;
        this.channelState = blockItem;
        this.attachListener = new AttachStateListener(this, handler);
        itemView.addOnAttachStateChangeListener(attachListener);

        if (nameView != null) {
            // settingsTextSize receives the settings lookup strings and a base size: 28 for the
            // name, 18 for the title and address below.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                            "ServiceLocator.getInstance().userSettings", 28));
        }
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                            "ServiceLocator.getInstance().userSettings", 18));
            // The 1.2 multiplier adds line spacing for titles that wrap.
            titleView.setLineSpacing(0, 1.2F);
        }
        if (addressView != null) {
            addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                            "ServiceLocator.getInstance().userSettings", 18));
            addressView.setLineSpacing(0, 1.2F);
        }

        String name = channelState.source.socialInfo.nickname;
        this.nameView.setText(name);

        String title = blockItem.source.socialInfo.publicInfo.title;
        String company = blockItem.source.socialInfo.publicInfo.company;
        if (TextUtils.isEmpty(title)) {
            // Hidden when there is no title; shown again on a later bind that has one.
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // With a company, title and company go through the channel_full_title format resource;
            // without one, the title is shown alone.
            if (TextUtils.isEmpty(company)) {
                titleView.setText(title);
            } else {
                titleView.setText(itemView.getContext().getString(R.string.channel_full_title, title, company));
            }
        }

        String location = channelState.source.socialInfo.location;
        // An empty or null location hides the address line.
        if (!TextUtils.isEmpty(location)) {
            addressView.setText(location);
            addressView.setVisibility(View.VISIBLE);
        } else {
            this.addressView.setVisibility(View.GONE);
        }

        String facebook = channelState.source.socialInfo.publicInfo.facebook;
        // Each social link is built from the stored handle; an empty or null handle passes a null
        // Uri to bindLink.
        socialNetworksView.bindLink(socialNetworksView.facebookButton,
                TextUtils.isEmpty(facebook) ? null : Uri.parse(String.format("https://www.facebook.com/%s", facebook)));
        String google = channelState.source.socialInfo.publicInfo.google;
        socialNetworksView.bindLink(socialNetworksView.googleButton,
                TextUtils.isEmpty(google) ? null : Uri.parse(String.format("https://plus.google.com/%s", google)));
        String twitter = channelState.source.socialInfo.publicInfo.twitter;
        socialNetworksView.bindLink(socialNetworksView.twitterButton,
                TextUtils.isEmpty(twitter) ? null : Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", twitter)));
        String website = channelState.source.socialInfo.publicInfo.website;
        if (TextUtils.isEmpty(website)) {
            socialNetworksView.bindLink(socialNetworksView.webButton, null);
        } else {
            String link = !website.toLowerCase().startsWith("http") ? "http://" + website : website;
            socialNetworksView.bindLink(socialNetworksView.webButton, Uri.parse(link));
        }
        String tel = channelState.source.socialInfo.publicInfo.tel;
        // The phone and email buttons are shown only when a value exists, and their listeners
        // receive the raw value.
        if (TextUtils.isEmpty(tel)) {
            socialNetworksView.phoneButton.setVisibility(View.GONE);
        } else {
            socialNetworksView.phoneButton.setVisibility(View.VISIBLE);
            socialNetworksView.phoneButton.setOnClickListener(new DialClickListener(socialNetworksView, tel));
        }
        String email = channelState.source.socialInfo.publicInfo.email;
        if (!TextUtils.isEmpty(email)) {
            socialNetworksView.emailButton.setVisibility(View.VISIBLE);
            socialNetworksView.emailButton.setOnClickListener(new EmailClickListener(socialNetworksView, email));
        } else {
            socialNetworksView.emailButton.setVisibility(View.GONE);
        }

        String from = channelState.source.socialInfo.backgroundImageId;
        // The cover is shown only when there is a background image id; without one it is hidden.
        if (!TextUtils.isEmpty(from)) {
            // The image id goes to ImageLoadConsumer2 when CampaignPromo emits, with delivery on
            // the main thread; errors go to RxJava's handler for missing error consumers.
            CampaignPromo.getInstance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ImageLoadConsumer2(this, from), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }

        ProfileSummary summary = channelState.source.socialInfo;
        String avatarName = summary.nickname;
        // The avatar gets the nickname together with the photo URL.
        avatarView.setAvatar(avatarName, summary.photoUrl);

        // Runs after channelState is set, and also refreshes the count rows and the follow button.
        bindFollowState(handler);

        // Cleared on every bind so a recycled holder does not stack rows from the previous item.
        this.collectionsList.removeAllViews();
        if (channelState.source.trendInfo.isEmpty()) {
            ((View) seeAllView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) seeAllView.getParent()).setVisibility(View.VISIBLE);
            // Shows the count in parentheses, so 5 collections show "(5)".
            collectionsCountView.setText(String.format("(%s)", channelState.source.trendInfo.size()));
            // See all appears only from 4 collections up, when some are left out of the inline
            // three. With 5: "(5)", three rows with two separators, see all visible; with 2:
            // "(2)", two rows, one separator, no see all.
            if (channelState.source.trendInfo.size() < 4) {
                seeAllView.setVisibility(View.GONE);
            } else {
                seeAllView.setVisibility(View.VISIBLE);
            }

            final Context context = itemView.getContext();
            seeAllView.setOnClickListener(new ActionClickListener(this, context, handler));

            // show at most the first three collections inline
            for (int i = 0; i < channelState.source.trendInfo.size() && i < 3; i++) {
                // Separators go only between rows, so n inline rows get n-1 separators.
                if (i > 0) collectionsList.addView(JsonUtils.createSeparator(context));

                final Collection collection = channelState.source.trendInfo.get(i);
                ViewGroup layout =
                        (ViewGroup)LayoutInflater.from(context).inflate(
                                R.layout.collections_listview_item, collectionsList, false);
                ((TextView) layout.findViewById(R.id.title)).setText(collection.name);
                ((TextView) layout.findViewById(R.id.count)).setText(collection.contentCount);
                // Each inline row gets its own listener holding its collection.
                layout.setOnClickListener(new CollectionsClickListener(this,
                        handler, collection));

                collectionsList.addView(layout);
            }

            // The list is made visible on this path, when there is at least one collection.
            collectionsList.setVisibility(View.VISIBLE);

        }
    }
}
