/*
 * Feeds a RecyclerView with one comment thread. Adapter position 0 is a header with the thread
 * title and vote totals, and each later position shows thread comment position - 1 in a
 * CommentHolder. Binding a row runs bindComment, which first calls bindContent to fill the text,
 * date, avatar, attachments and opinion. It then wires the vote, reply, menu and opinion clicks,
 * which report back through the shared Handler. bindVoteCounts writes the counters and tints the
 * vote icons for both the header and the rows.
 */
package app.collections.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.simple.TorsaTra;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import app.article.actions.comments.Comment;
import app.news.client.main.reading.flow.comments.CommentAttachment;
import app.article.actions.comments.CommentImageItem;
import app.article.actions.comments.CommentThread;
import app.article.actions.comments.CommentVideoItem;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.issue.parse.Page;
import app.links.LinkMovement;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;
import app.opinions.OpinionItemHolder;
import app.opinion.ui.TextStyles;
import app.pdf.glide.PdfGlideModule;
import app.reader.ui.ItemAdapterBase;
import app.reader.ui.PageViewHolder;
import app.reading.gallery.GalleryPagerAdapter;

@SuppressLint("NewApi")
public class CommentThreadAdapter extends ItemAdapterBase {
    /**
     * Both formats are built once, when the class loads, from the ServiceLocator context, so that
     * context must exist by then; the formats keep the locale settings of that moment.
     */
    public static final java.text.DateFormat mediumDateFormat =
            DateFormat.getMediumDateFormat(ServiceLocator.getInstance().context);
    public static final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(ServiceLocator.getInstance().context);
    public CommentThread thread;
    public Handler handler;
    public Service service;

    /**
     * Row holder for one comment. Its views are looked up once and reused on every rebind, so each
     * bind has to reset visibility, listeners and attachment containers.
     */
    public static class CommentHolder extends CommentHolderBase {
        public final boolean showOpinions;
        public final View headerLayout;
        public AvatarView avatarView;
        public TextView usernameView;
        public TextView postDateView;
        public TextView textView;
        public View commentLayout;
        public CommentsImages imagesView;
        public CommentsImages videosView;
        public final View contextMenuView;

        public final View actionFrame;
        public View replyParentView;
        public final TextView textMoreView;
        public ImageView voteUpButton;
        public ImageView voteDownButton;
        public TextView voteUpCountView;
        public TextView voteDownCountView;
        public final ViewGroup opinionRootContainer;
        public OpinionItemHolder opinionView;
        public View dividerView;

        public CommentHolder(View v) {
            super(v);
            // Read once per holder, so a change to the flag only affects holders created
            // afterwards.
            showOpinions = ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isOpinionEnabled();
            dividerView = v.findViewById(R.id.divider);
            headerLayout = v.findViewById(R.id.comment_layout_header);
            commentLayout = v.findViewById(R.id.comment_layout);
            imagesView = (CommentsImages) v.findViewById(R.id.comment_images);
            videosView = (CommentsImages) v.findViewById(R.id.comment_videos);
            avatarView = (AvatarView) v.findViewById(R.id.avatar);
            usernameView = (TextView) v.findViewById(R.id.username);
            postDateView = (TextView) v.findViewById(R.id.post_date);
            contextMenuView = v.findViewById(R.id.context_menu);
            textView = (TextView) v.findViewById(R.id.text);
            textMoreView = (TextView) v.findViewById(R.id.text_more);
            opinionRootContainer = (ViewGroup) v.findViewById(R.id.opinion_root_container);

            // The vote and reply views are looked up only when the layout contains the action
            // frame; otherwise they stay null.
            actionFrame = v.findViewById(R.id.comment_action_frame);
            if (actionFrame != null) {
                replyParentView = (View) v.findViewById(R.id.reply).getParent();
                voteUpButton = (ImageView) v.findViewById(R.id.vote_up);
                voteDownButton = (ImageView) v.findViewById(R.id.vote_down);
                voteUpCountView = (TextView) v.findViewById(R.id.vote_up_count);
                voteDownCountView = (TextView) v.findViewById(R.id.vote_down_count);
            }
        }

        @Override
        public void unbind() {
            PdfGlideModule.clearView(itemView.getContext(), avatarView);
        }

        @Override
        public void bindComment(int position, Comment comment, Handler handler, Service service) {
            // bindContent runs first in full mode and creates opinionView when the comment has an
            // opinion, which the code below relies on. The vote and reply views dereferenced here
            // are set only when actionFrame was found, so this method needs a layout that contains
            // comment_action_frame.
            bindContent(position, comment, false);

            ((View) voteUpButton.getParent()).setOnClickListener(new VoteUpClickListener(this, comment, handler, position));
            ((View) voteDownButton.getParent()).setOnClickListener(new NextPageClickListener(this, comment, handler, position));
            replyParentView.setOnClickListener(new ArticleClickListener(this, handler, comment));
            contextMenuView.setOnClickListener(new CommentMenuListener(this, handler, comment, service));
            // Binds the opinion created by bindContent a second time, now with OpinionHandler,
            // which posts selections to the Handler.
            if (opinionView != null) {
                OpinionEvents.bindActions(opinionView, new OpinionHandler(this, handler));
            }

            // Rows use grey_1 as the neutral tint, whereas the header uses black.
            bindVoteCounts(comment.vote, comment.upVotes, comment.downVotes,
                    voteUpButton, voteDownButton,
                    voteUpCountView, voteDownCountView,
                    R.color.grey_1);

            // The counters follow the user's own vote: the up count turns green for vote 1, the
            // down count turns red for vote -1, and both stay grey otherwise.
            voteUpCountView.setTextColor(comment.vote == 1 ?
                    itemView.getResources().getColor(R.color.green) : itemView.getResources().getColor(R.color.grey_1));
            voteDownCountView.setTextColor(comment.vote == -1 ?
                    itemView.getResources().getColor(R.color.red) : itemView.getResources().getColor(R.color.grey_1));

            // Voting on your own comment is blocked: both vote parents are disabled when the
            // service's user id equals the comment's.
            boolean isCurrentUser = service.userId == comment.userId;
            ((View) voteUpButton.getParent()).setEnabled(!isCurrentUser);
            ((View) voteDownButton.getParent()).setEnabled(!isCurrentUser);
        }

        /**
         * Fills every visible part of a comment row. With isPreview true it skips link handling,
         * the 10-line truncation and the attachment click listeners, leaving the rendered text and
         * the thumbnails.
         */
        public void bindContent(int position, Comment comment, boolean isPreview) {
            if (dividerView != null) {
                // Only the first comment (position 0 once the header is excluded) shows the
                // divider; INVISIBLE keeps the divider's space on every other row.
                dividerView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }
            TextStyles.applySmallText(usernameView);
            TextStyles.applySmallText(postDateView);
            TextStyles.applyCaptionText(textView);
            TextStyles.applyCaptionText(textMoreView);

            String username = comment.getUsername();

            long timestamp = comment.timestamp;
            usernameView.setText(username);
            String dateText;
            // -1 marks a comment that has not been posted yet
            if (timestamp != -1L) {
                // Counts whole hours elapsed, truncated. For example, 90 minutes gives 1 and shows
                // hours_ago, while 30 minutes gives 0 and falls through to minutes_ago with 30.
                // Once 24 hours or more have passed, it shows a bullet, the medium date, a
                // no-break space and the time.
                int hours = (int) ((System.currentTimeMillis() - timestamp) / (3600000));
                dateText = hours > 23 ?
                        String.format("\u2022 %s\u00A0%s",
                                mediumDateFormat.format(timestamp),
                                timeFormat.format(timestamp))
                        : (
                        hours > 0 ?
                                ServiceLocator.getInstance().context.getResources().getString(R.string.hours_ago, hours)
                                : ServiceLocator.getInstance().context.getResources().getString(R.string.minutes_ago, (int) ((System.currentTimeMillis() - timestamp) / (60000)))
                );
            } else {
                dateText = postDateView.getResources().getString(R.string.not_posted_yet);
            }
            postDateView.setText(dateText);
            // Deleted comments hide the avatar, header and action frame; an empty URL is passed
            // when the comment has no profile.
            avatarView.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            avatarView.setAvatar(username, comment.profile != null ? comment.profile.photoUrl : "");

            headerLayout.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            if (actionFrame != null) {
                actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }
            // Hidden by default and shown again below only when the text needs truncating, because
            // holders are reused.
            textMoreView.setVisibility(View.GONE);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (!isPreview) {
                // Web URLs are linked, but linksClickable is false and LinkMovement handles the
                // taps, sending each one to the confirmation dialog below rather than opening it
                // directly.
                textView.setAutoLinkMask(Linkify.WEB_URLS);
                textView.setLinksClickable(false);
                textView.setMovementMethod(LinkMovement.create(new LinkMovement.LinkHandler() {
                    @Override
                    public void onLinkClick(final String url) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(itemView.getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(itemView.getContext().getString(R.string.navigate_external_link, url));
                        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // startActivity throws when no app can handle the URL; the error
                                // is printed, and the dialog has already been dismissed.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    itemView.getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                }));
            }
            String text;
            // A deleted comment shows an italic placeholder. A reply whose parent is not deleted
            // gets a bold @username prefix; the username is HTML-escaped, while the comment text
            // is used as HTML as it stands.
            if (comment.deleted) {
                text = String.format("<i>%s</i>", itemView.getResources().getString(R.string.deleted_comment));
            }
            else if (comment.parent != null && !comment.parent.deleted) {
                text = String.format("<b>@%s</b> %s", TextUtils.htmlEncode(comment.parent.getUsername()), comment.text);
            }
            else {
                text = comment.text;
            }
            if (!isPreview) {
                // Picks the width used for measuring. It takes the text view's own width; before
                // layout, it takes the nearest ancestor with a positive width after its horizontal
                // padding. If none has one, it uses the screen width minus commentLayout's
                // padding, plus the last non-positive width found.
                int width = textView.getWidth();
                View parent = (View) textView.getParent();
                while (width <= 0 && parent != null) {
                    width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    parent = (View) parent.getParent();
                }
                if (width <= 0) {
                    width = ((NewsApi.getRealScreenSize(ServiceLocator.getInstance().context).x -
                            commentLayout.getPaddingLeft() - commentLayout.getPaddingRight()) + width);
                }
                int maxLines = 10;
                // Measures the HTML source string, tags included, with the text view's paint.
                StaticLayout textLayout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
                // Text longer than 10 lines is cut at the last space before the end of line index
                // 7 (the eighth line), and an ellipsis is added. For example, if that line ends at
                // offset 400 and the last space is at 396, characters 0–395 are shown followed by
                // the ellipsis. If there is no space, the cut falls at the line end.
                if (textLayout.getLineCount() > maxLines) {
                    textMoreView.setVisibility(View.VISIBLE);
                    int cut = text.lastIndexOf(" ", textLayout.getLineEnd(maxLines - 3) - 1);
                    if (cut < 0) {
                        cut = textLayout.getLineEnd(maxLines - 3);
                    }
                    String shortText = text.substring(0, cut) + "\u2026";
                    textView.setText(Html.fromHtml(shortText));
                }
                else {
                    textView.setText(Html.fromHtml(text));
                }
                // The more view always gets a listener that holds the full, untruncated text,
                // although the view is visible only after truncation.
                ShowHtmlClickListener listener = new ShowHtmlClickListener(this, text);
                textMoreView.setOnClickListener(listener);
            }
            else {
                textView.setText(Html.fromHtml(text));
            }

            // Sets the background: grey_9 when deleted, the comment's neutralColor when up and
            // down votes tie, comment_like when up votes lead, and comment_hate otherwise.
            commentLayout.setBackgroundResource(comment.deleted ? R.color.grey_9 :
                    comment.upVotes == comment.downVotes ?
                            comment.neutralColor : (comment.upVotes > comment.downVotes ? R.color.comment_like : R.color.comment_hate));

            // Replies are indented twice as far as top-level comments. The cast applies to density
            // alone, so density 2.75 gives 2 × 20 = 40 px for a top-level comment and 80 px for a
            // reply.
            commentLayout.setPadding(
                    (int) NewsApi.density * 20 * (comment.parent == null ? 1 : 2),
                    commentLayout.getPaddingTop(),
                    commentLayout.getPaddingRight(),
                    commentLayout.getPaddingBottom());


            // Computed after the padding is set, so replies get narrower attachment strips; it
            // starts from the screen width, not the view's width.
            int w = NewsApi.getRealScreenSize(ServiceLocator.getInstance().context).x
                    - commentLayout.getPaddingLeft()
                    - commentLayout.getPaddingRight();


            // Both containers are cleared on every bind, because a recycled holder would otherwise
            // keep the previous comment's attachments.
            imagesView.removeAllViews();
            videosView.removeAllViews();
            // Images and videos are both handled inside this check, so videos appear only when
            // comment.images is non-empty.
            if (comment.images != null && comment.images.size() > 0) {
                if (comment.imageItems != null && comment.imageItems.size() > 0) {
                    // Wraps each attachment as a CommentImageItem page; the same list feeds the
                    // thumbnail strip and the full-screen gallery.
                    final List<Page> pages = new ArrayList<>(comment.imageItems.size());
                    for (CommentAttachment item : comment.imageItems) {
                        pages.add(new CommentImageItem(item));
                    }

                    if (!isPreview) {
                        imagesView.setListener(new ArticleImages.ImagesListener() {
                            @Override
                            public void onImageClick(Page image) {
                                if (image != null) {
                                    // A tap opens a full-screen dialog with a gallery over all of
                                    // this comment's images, starting at the tapped one; a null
                                    // page is ignored.
                                    final Dialog root = new Dialog(itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
                                    final TorsaTra gallery = new TorsaTra(itemView.getContext(), null);
                                    root.setContentView(gallery);
                                    root.setOnDismissListener(new GalleryDismissListener(CommentHolder.this, gallery));
                                    gallery.setAdapter(new GalleryPagerAdapter(gallery, pages, null));
                                    gallery.setCurrentItem(pages.indexOf(image));
                                    root.show();
                                }
                            }
                        });
                    }
                    imagesView.setImages(pages, null, null, w);
                }
                if (comment.videoItems != null && comment.videoItems.size() > 0) {
                    final List<Page> pages = new ArrayList<>();
                    for (CommentAttachment item : comment.videoItems) {
                        pages.add(new CommentImageItem(item));
                    }

                    if (!isPreview) {
                        videosView.setListener(new ArticleImages.ImagesListener() {
                            @Override
                            public void onImageClick(Page page) {
                                // Each video page is built from a CommentImageItem whose
                                // attachment is expected to be a CommentVideoItem. The URL opens
                                // in whatever app handles it, and NEW_TASK is set because the
                                // ServiceLocator context need not be an activity.
                                CommentVideoItem item = (CommentVideoItem) ((CommentImageItem) page).attachment;
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.videoUrl));
                                ServiceLocator.getInstance().context.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }
                    videosView.setImages(pages, null, null, w);
                }
            }

            // Opinions appear only when the layout has the container and the opinion flag was on
            // when the holder was made.
            if (opinionRootContainer != null && showOpinions) {
                if (comment.opinion != null) {
                    opinionRootContainer.setVisibility(View.VISIBLE);
                    // A new OpinionItemHolder is created on every bind. Selecting the opinion
                    // clicks the whole row, and bindComment later binds it again with
                    // OpinionHandler.
                    opinionView = new OpinionItemHolder(opinionRootContainer);
                    opinionView.bind(comment.opinion);
                    OpinionEvents.bindActions(opinionView, new OpinionEvents.OpinionItemCallback() {
                        @Override
                        public void onOpinionSelected(Opinion opinion) {
                            itemView.performClick();
                        }

                        @Override
                        public void onOpinionChanged() {
                        }
                    });
                }
                else {
                    // The hide is posted to the container's queue, so it runs after the current
                    // pass. opinionView is cleared at once, so bindComment skips the opinion
                    // binding.
                    opinionRootContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            opinionRootContainer.setVisibility(View.GONE);
                        }
                    });
                    opinionView = null;
                }
            }
        }
    }

    /**
     * Base for comment-list rows: subclasses receive their data through bindComment and release
     * resources in unbind.
     */
    public static abstract class CommentHolderBase extends PageViewHolder {
        public CommentHolderBase(View v) {
            super(v);
        }

        public abstract void bindComment(int position, Comment comment, Handler handler, Service service);

        /** Comments are filled in bindComment when the adapter binds the row. */
        @Override
        public void bindContent() {
        }

        public abstract void unbind();
    }

    /**
     * Row with nothing to bind, used for the show-more layout (view type 2) and for a blank 100 dp
     * spacer (view type 3).
     */
    public static class PlaceholderHolder extends CommentHolderBase {
        public PlaceholderHolder(View v) {
            super(v);
        }

        @Override
        public void bindComment(int position, Comment comment, Handler handler, Service service) {
        }

        @Override
        public void unbind() {
        }
    }

    /**
     * Declared as an inner class so it carries the adapter. It holds the title, the counts, the
     * vote icons and the two proportional vote bars.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;
        public TextView titleView;
        public TextView voteUpCountView;
        public TextView voteDownCountView;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public ImageView voteUpBar;
        public ImageView voteDownBar;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.article_title);
            voteUpCountView = (TextView) itemView.findViewById(R.id.vote_up_count);
            voteDownCountView = (TextView) itemView.findViewById(R.id.vote_down_count);
            voteUpImage = (ImageView) itemView.findViewById(R.id.vote_up_image);
            voteDownImage = (ImageView) itemView.findViewById(R.id.vote_down_image);
            voteUpBar = (ImageView) itemView.findViewById(R.id.vote_bar_up);
            voteDownBar = (ImageView) itemView.findViewById(R.id.vote_bar_down);
        }
    }

    /**
     * Message payload for vote actions. vote is the requested value (1 from VoteUpClickListener, 0
     * from the menu's case 3), and position is what the sender passed, which VoteUpClickListener
     * sets to the comment index plus one.
     */
    public static class VoteTarget {
        public Comment comment;
        public int vote;
        public int position;

        public VoteTarget(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    public CommentThreadAdapter(CommentThread thread, Handler handler, Service service) {
        this.thread = thread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header at position 0, so an empty thread still shows the header.
        return thread.getCount() + 1; // header
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is the header; any other type is handled as a comment row.
        if (holder.getItemViewType() == 1) {
            HeaderHolder header = (HeaderHolder) holder;
            CommentThread thread = this.thread;
            header.titleView.setText(thread.title);

            bindVoteCounts(thread.vote, thread.upCount, thread.downCount,
                    header.voteUpImage, header.voteDownImage,
                    header.voteUpCountView, header.voteDownCountView, R.color.black);

            // Bar weights are set to the raw up and down counts, so in a weighted row 30 up and 10
            // down split the space 3:1.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.voteUpBar.getLayoutParams();
            params.weight = CommentThreadAdapter.this.thread.upCount;
            header.voteUpBar.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) header.voteDownBar.getLayoutParams();
            params.weight = CommentThreadAdapter.this.thread.downCount;
            header.voteDownBar.setLayoutParams(params);

            ((ViewGroup) header.voteUpImage.getParent()).setOnClickListener(
                    new IncreaseClickListener(header));
            ((ViewGroup) header.voteDownImage.getParent()).setOnClickListener(
                    new DecreaseClickListener(header));
        }
        else {
            CommentHolder viewHolder = (CommentHolder) holder;
            // Steps past the header, so adapter position 1 binds thread comment 0.
            position--;
            viewHolder.bindComment(position, thread.getComment(position), handler, service);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 builds the header and types 2 and 3 build placeholders; any other type, including
        // the 0 returned for comments, builds a CommentHolder.
        switch (viewType) {
            case 1:
                holder = new HeaderHolder(
                        inflater.inflate(R.layout.article_comments_header, parent, false));
                break;
            case 2:
                holder = new PlaceholderHolder(
                        inflater.inflate(R.layout.article_comment_show_more, parent, false));
                break;
            case 3:
                View v = new View(parent.getContext());
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NewsApi.dpToPx(100)));
                holder = new PlaceholderHolder(v);
                break;
            default:
                holder = new CommentHolder(inflater.inflate(R.layout.article_comments_comment, parent, false));
        }
        return holder;
    }

    /**
     * Writes the up and down counters through the bump and dump format strings, then tints the
     * icons: down is red when vote is -1, up is green when vote is 1, and both use defaultColor
     * otherwise. mutate() gives each view its own drawable state, so tinting one row's icon does
     * not recolour other icons loaded from the same resource.
     */
    @SuppressWarnings({"deprecation", "ResourceAsColor"})
    @SuppressLint("NewApi")
    public static void bindVoteCounts(int vote, int upCount, int downCount,
                               ImageView voteUpImage, ImageView voteDownImage,
                               TextView voteUpCountView, TextView voteDownCountView,
                               int defaultColor) {
        Resources r = ServiceLocator.getInstance().context.getResources();
        voteUpCountView.setText(r.getString(R.string.bump_it_counter, upCount));
        voteDownCountView.setText(r.getString(R.string.dump_it_counter, downCount));

        Drawable buttonImage = voteDownImage.getDrawable().mutate();
        buttonImage.setColorFilter(vote == -1 ?
                r.getColor(R.color.red) : r.getColor(defaultColor), PorterDuff.Mode.SRC_IN);
        buttonImage = voteUpImage.getDrawable().mutate();
        buttonImage.setColorFilter(vote == 1 ?
                r.getColor(R.color.green) : r.getColor(defaultColor), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public String toString() {
        // A debug string with the class name and the item count, header included.
        String s = " Adapter " + CommentThreadAdapter.class.getName();
        s += " CommentThreadAdapter";
        s += " Count " + getItemCount();
        return s;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header (type 1); every other position reports type 0.
        return position == 0 ? 1 : 0;
    }

}
