/*
 * Feed card for a gift campaign. It binds a CampaignInfo into either a default or a custom image
 * layout, sets colours and sender details, shows or hides the share and open buttons, and loads a
 * newspaper thumbnail. Click listeners created in the constructor call back into requestDirectLink
 * and the open flow. Those run network requests whose results reach helper consumers on the main
 * thread. All subscriptions go into one CompositeDisposable and share a single progress dialog;
 * bind and bindContent clear both, so results for a previous item cannot act on a recycled card.
 * bind must run before any click, because the listeners read viewState, service and listener.
 */
package app.article.card;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import app.account.rpc.JsonRequest;
import app.account.rpc.UrlExtractor2;
import app.feed.item2.FeedItem;
import app.feed.item2.TitledItem;
import app.article.actions.model.CampaignInfo;
import app.article.actions.gifts.CampaignPromo;
import app.pdf.glide.PdfGlideModule;
import app.di.ServiceLocator;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

public class GiftViewHolder extends ParallaxViewHolder {
    public static final int NO_FLAGS = 0;
    /**
     * Holds every in-flight request of this card. clear() cancels them, but the container still
     * accepts later adds.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final Button openButton;
    public FlowBlockListener listener;
    public final TextView thumbnailTitle;
    public final NewspaperThumbnailView thumbnail;
    /**
     * Compared with viewState.imageUrl in bind to skip reloading the same background. Set to null
     * when the card has no image.
     */
    public String lastImageUrl;
    public final ImageView background;
    /**
     * At most one progress dialog per card. It is shared by the share and claim requests and
     * nulled once dismissed.
     */
    public volatile Dialog progressDialog;
    public final View giftContainer;
    /**
     * The gift currently shown. It is replaced on each bind, and the claim flow mutates it in
     * place (claimed, message).
     */
    public CampaignInfo viewState;
    public final TextView text;
    public Service service;

    public final View customLayout;
    public final View defaultLayout;
    public final AvatarView defaultAvatar;
    public final AvatarView customAvatar;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userCustomName;
    public final TextView userCustomDescription;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;

    public GiftViewHolder(View view) {
        super(view);
        giftContainer = view.findViewById(R.id.gift_container);
        defaultLayout = view.findViewById(R.id.defaultLayout);
        customLayout = view.findViewById(R.id.customLayout);
        background = view.findViewById(R.id.imageBackground);
        openButton = view.findViewById(R.id.open_button);
        thumbnail = view.findViewById(R.id.thumbnail);
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle);
        defaultAvatar = view.findViewById(R.id.avatarDefault);
        customAvatar = view.findViewById(R.id.avatarCustom);
        userName = view.findViewById(R.id.user);
        userDescription = view.findViewById(R.id.userDescription);
        userCustomName = view.findViewById(R.id.userCustom);
        userCustomDescription = view.findViewById(R.id.userDescriptionCustom);
        customShadow = view.findViewById(R.id.customShadow);
        shareParent = view.findViewById(R.id.share_parent);
        shareButton = view.findViewById(R.id.share_button);
        shareDescription = view.findViewById(R.id.share_description);
        shareButtonNotClaimed = view.findViewById(R.id.share_button_not_claimed);
        text = view.findViewById(com.facebook.core.R.id.text);
        // One listener instance serves both the thumbnail and the open button, so both start the
        // same open-or-claim flow.
        OpenButtonClickListener openListener = new OpenButtonClickListener(this);
        this.thumbnail.setOnClickListener(openListener);
        this.openButton.setOnClickListener(openListener);
        this.shareButton.setOnClickListener(new DirectLinkClickListener(this));
        this.shareButtonNotClaimed.setOnClickListener(new ForwardingClickListener(this));
    }

    /**
     * Dismisses only if the dialog is showing, then always drops the reference, so a second call
     * does nothing.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

    }

    /**
     * Creates a new dialog only when none is showing, so repeated taps do not stack dialogs. The
     * dialog can be cancelled by touching outside it, which triggers a DialogCancelListener bound
     * to this holder.
     */
    public final void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ServiceLocator.getInstance().getDialogs().createProgressDialog(itemView.getContext(),
                    "",
                    ServiceLocator.getInstance().context.getResources().getString(R.string.dlg_processing), true, true, null);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
        }
    }

    /**
     * Requests v1/gifts/{giftId}/directlink/ from the current service and extracts the URL. The
     * URL goes to ShareResultConsumer on the main thread; failures go to ErrorToastConsumer. For
     * example, giftId 42 gives the path v1/gifts/42/directlink/. Adding the subscription to
     * disposables lets a rebind cancel it.
     */
    public final void requestDirectLink() {
        showProgressDialog();
        disposables.add(new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), String.format("v1/gifts/%s/directlink/", viewState.giftId)).get()
                .map(UrlExtractor2.instance)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShareResultConsumer(this), new ErrorToastConsumer(this)));
    }

    /**
     * Resets the card to empty: drops the listener, resets both avatars, dismisses any dialog,
     * cancels pending requests, and clears the background and thumbnail images.
     */
    @Override
    public void bindContent() {
        listener = null;
        defaultAvatar.reset();
        customAvatar.reset();
        dismissProgressDialog();
        disposables.clear();
        PdfGlideModule.clearView(itemView.getContext(), background);
        thumbnail.clear();
    }

    /**
     * The item must be a TitledItem, whose header becomes viewState; any other FeedItem throws
     * ClassCastException. Old requests and the old dialog are cleared first, so late results from
     * the previous item cannot touch this one.
     */
    @Override
    public void bind(Service service, FeedItem feedItemModel, FlowBlockListener flowBlockListener, pdf.scope.ArticleScope section, PreviewSizer sizer, ViewMode viewMode) {
        TitledItem header = (TitledItem) feedItemModel;
        this.service = service;
        viewState = header.header;
        disposables.clear();
        dismissProgressDialog();
        listener = flowBlockListener;
        // A non-empty imageUrl selects the custom layout. Only the chosen layout's avatar is
        // filled later; the other one is reset here.
        boolean showCustom = !TextUtils.isEmpty(viewState.imageUrl);
        defaultLayout.setVisibility(showCustom ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(showCustom ? View.VISIBLE : View.GONE);
        AvatarView avatar = showCustom ? customAvatar : defaultAvatar;
        if (showCustom) {
            defaultAvatar.reset();
        } else {
            customAvatar.reset();
        }
        // The default -1 is opaque white. A parsed colour gets full alpha forced, so "#336699"
        // becomes 0xFF336699. Color.parseColor throws IllegalArgumentException on an unparsable
        // string.
        int backgroundColor = -1;
        if (!TextUtils.isEmpty(viewState.backgroundColor)) {
            backgroundColor = 0xff000000 | Color.parseColor(viewState.backgroundColor);
        }
        giftContainer.setBackgroundColor(backgroundColor);
        // The shadow fades from the same colour with zero alpha (masked with 0x00FFFFFF) to the
        // opaque colour, for example from 0x00336699 to 0xFF336699.
        customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor & 16777215, backgroundColor}));

        // Without an image the background is cleared and lastImageUrl reset, so the next item that
        // has an image always triggers a load.
        if (TextUtils.isEmpty(viewState.imageUrl)) {
            PdfGlideModule.clearView(itemView.getContext(), background);
            background.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            background.setVisibility(View.VISIBLE);
            // reload the background only when the image changed
            if (!viewState.imageUrl.equals(lastImageUrl)) {
                // Completion and errors of the promo stream are ignored; only emitted values reach
                // CoverImageConsumer.
                disposables.add(CampaignPromo.getInstance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CoverImageConsumer(this), io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            }
        }
        // All six text views, in both layouts and the share row, take the campaign's text colour.
        TextView[] colorViews = new TextView[]{text, userName, userDescription, userCustomName, userCustomDescription, shareDescription};
        for (TextView colorView : colorViews) {
            colorView.setTextColor(viewState.textColor);
        }
        text.setText(viewState.message);
        TextView[] descriptionViews = new TextView[]{userDescription, userCustomDescription};
        // Both description views get the same text, since only one layout is visible. Each view is
        // hidden when the description is empty.
        for (int descriptionIndex = 0; descriptionIndex < descriptionViews.length; descriptionIndex++) {
            TextView descriptionView = descriptionViews[descriptionIndex];
            descriptionView.setText(viewState.description);
            descriptionView.setVisibility(TextUtils.isEmpty(viewState.description) ? View.GONE : View.VISIBLE);
        }
        // Shareable and claimed shows the direct-link share row. Shareable but unclaimed shows the
        // other share button instead. Not shareable hides both.
        shareParent.setVisibility(viewState.shareable && viewState.claimed ? View.VISIBLE :
                View.GONE);
        shareButtonNotClaimed.setVisibility(viewState.shareable && !viewState.claimed ?
            View.VISIBLE : View.GONE);
        // The open button appears only for status 40 gifts that are neither disabled nor claimed.
        openButton.setVisibility(viewState.status == 40 && !viewState.disabled
                && !viewState.claimed ? View.VISIBLE : View.GONE);

        Button[] buttons = new Button[]{shareButton, openButton};
        for (Button button : buttons) {
            // A non-empty buttonColor overrides the default green resource. The colour is computed
            // once per button, with the same result for both.
            int directLinkColor = TextUtils.isEmpty(viewState.buttonColor) ?
                    itemView.getContext().getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(viewState.buttonColor);
            button.setBackgroundColor(directLinkColor);
        }
        // The copies-left text appears only for an unclaimed status 40 gift with at least one copy
        // left; for example, 3 copies renders the string with <b>3</b>. Every other case shows the
        // open-issue label.
        if (viewState.copiesLeft <= 0 || viewState.status != 40 || viewState.claimed) {
            thumbnailTitle.setText(R.string.menu_issue_open);
        } else {
            thumbnailTitle.setText(Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.copies_left, "<b>" + viewState.copiesLeft + "</b>")));
        }
        userName.setText(viewState.senderName);
        userCustomName.setText(viewState.senderName);
        avatar.setAvatar(viewState.senderName,
                viewState.senderAvatar);
        boolean bindSuccessful = false;
        // Only displayType 1 with a newspaper loads a thumbnail. Every other case falls through to
        // thumbnail.clear().
        if (viewState.displayType == 1 && viewState.newspaper != null) {
            CoverImageProvider provider = new CoverImageProvider(this, viewState.newspaper);
            int newspaperWidth = sizer.width;
            provider.width = newspaperWidth;
            // at most half the preview height, keeping the image's aspect ratio
            int newspaperHeight = sizer.height / 2;
            // Example: with a 600x800 preview and a 1000x500 image, the height is min(400,
            // 500*600/1000=300) = 300. A 1000x1500 image gives min(400, 900) = 400. A zero or
            // missing image dimension keeps half the preview height.
            if (viewState.imageHeight > 0 && viewState.imageWidth > 0) {
                newspaperHeight = Math.min(newspaperHeight, (int) (viewState.imageHeight * 1.0F * newspaperWidth / viewState.imageWidth));
            }
            thumbnail.load(newspaperWidth, newspaperHeight, provider);
            thumbnail.requestLayout();
            bindSuccessful = true;
        }
        if (!bindSuccessful) {
            thumbnail.clear();
        }
    }
}
