/*
 * Shows a horizontal row of related-story cards for a feed item and hides itself when there are no
 * stories. Each constructor inflates the row layout through initView. bindStories then rebuilds
 * the row's children from a list: it sizes each card from the available width, fills in the title,
 * source and time, fits the description into the lines the title leaves, and sends card and menu
 * taps to the caller's StoryClickListener. Both public list fields point at the same LinearLayout.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.article.card.Binder;
import app.opinion.ui.RelatedStoryClickListener;
import app.issue.parse.Article;
import app.di.ServiceLocator;
import app.news.mobile.android.widget.click.SafeClickListener;
import app.util.StringBuilders;

public class RelatedStoriesView extends FrameLayout {
    public static final int NONE = 0;

    public LinearLayout storiesList;
    /** The same row of story cards, under the name the feed's card reads it by. */
    public LinearLayout storiesLayout;

    public interface StoryClickListener {
        void onStoryClick(Article article);

        void onStoryMenuClick(Article article, View view);
    }

    public RelatedStoriesView(Context context) {
        super(context);

        initView();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Inflates the row layout with this view as its root, so the content becomes a child of this
     * view, then looks up the row that receives cards.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.article_homefeed_related_stories_view, this);
        storiesList = findViewById(R.id.related_stories_list);
        storiesLayout = storiesList;
    }

    /**
     * contentWidth is the width the caller has for the feed item; this view's own left and right
     * margins are taken off it before cards are sized.
     */
    public void bindStories(List<Article> stories, int contentWidth, final StoryClickListener listener) {
        final boolean hasStories = stories != null && stories.size() > NONE;

        // A null or empty list hides the view with GONE so it takes no space, and leaves any cards
        // from an earlier bind in place.
        setVisibility(hasStories ? VISIBLE : GONE);

        if (hasStories) {
            // Clears cards from an earlier bind so that rebinding the same view does not append
            // duplicates.
            storiesList.removeAllViews();

            final LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());
            // The cast requires this view's layout params to be LinearLayout params, so the view
            // must sit in a LinearLayout before binding.
            final LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();

            int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
            contentWidth = contentWidth - containerLayoutParams.leftMargin - containerLayoutParams.rightMargin;

            // With one or two stories, each card takes half the width left after three spacings;
            // with more, each card takes 60 percent of the width less one spacing. For 1000 px and
            // 20 px spacing that is (1000 - 60) * 0.5 = 470 px, or 600 - 20 = 580 px; negative
            // results are clamped to zero.
            boolean mockLayout = stories.size() <= 2;
            int itemWidth = mockLayout ? (int) ((contentWidth - itemSpacing * 3) * .5) :
                    (int) (contentWidth * 0.6) - itemSpacing;
            itemWidth = Math.max(0, itemWidth);

            int index = 0;

            for (final Article story :
                    stories) {
                // Inflated without a parent, so the card's size comes only from the LayoutParams
                // built below.
                View storyView = inflater.inflate(R.layout.article_homefeed_related_story, null);
                TextView titleView = storyView.findViewById(R.id.related_title);
                TextView descView = storyView.findViewById(R.id.related_description);
                TextView statusView = storyView.findViewById(R.id.related_status);
                TextView timeView = storyView.findViewById(R.id.related_time);
                Space space = storyView.findViewById(R.id.space);

                View menuView = storyView.findViewById(R.id.related_contextMenu);

                if (titleView != null) {
                    // Text sizes are set before the title is measured further down, because that
                    // measurement uses the title's paint.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));

                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }

                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));

                    descView.setTypeface(Typeface.DEFAULT_BOLD);
                }

                if (timeView != null) {
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            StringBuilders.settingsTextSize(ServiceLocator.getInstance(), "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));

                    timeView.setLineSpacing(0, 1.1f);
                }

                titleView.setText(story.getTitleBlock().text);

                // The source and time come from the story's issue when it has one, otherwise from
                // its origin; with neither, both are cleared.
                if (story.issue != null) {
                    Binder inst = Binder.INSTANCE;
                    inst.bindIssueMasthead(story.issue, statusView, false);

                    if (timeView != null) {
                        timeView.setText(inst.formatIssueDate(getContext(), story.issue));
                    }
                } else if (story.origin != null) {
                    statusView.setText(story.origin.getName());
                    if (timeView != null) {
                        timeView.setText(Binder.INSTANCE.formatRelativeTime(getContext(), story.origin.date));
                    }
                } else {
                    statusView.setText(null);
                    timeView.setText(null);
                }

                // Lays the title out at the card width with the title's own paint to count how
                // many lines it wraps to.
                StaticLayout dl = new StaticLayout(story.getTitleBlock().text, titleView.getPaint(), itemWidth, Layout.Alignment.ALIGN_NORMAL,
                        1.f, 1.f, true);

                // Title and description share four lines: a two-line title leaves the description
                // two lines, while a title of four or more lines hides the description and shows
                // the Space in its place.
                int lines = 4 - dl.getLineCount();

                descView.setVisibility(lines > 0 ? VISIBLE : GONE);
                space.setVisibility(lines > 0 ? GONE : VISIBLE);
                if (lines > 0) {
                    descView.setMaxLines(lines);
                    descView.setText(story.getDescription());
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

                // Spacing goes only between cards, never after the last one.
                if (index < stories.size() - 1) {
                    layoutParams.rightMargin = itemSpacing;
                }

                titleView.requestLayout();

                // Shifts each card right by a pixel count that falls with its position: with three
                // stories the offsets are 3, 2 and 1.
                storyView.setTranslationX(stories.size() - index);

                storiesList.addView(storyView, layoutParams);

                index++;

                // Menu taps go through a RelatedStoryClickListener built from the caller's
                // listener and this card's story; taps elsewhere on the card go through
                // bindStoryClick.
                menuView.setOnClickListener(new RelatedStoryClickListener(listener, story));

                bindStoryClick(listener, story, storyView);
            }
        }

    }

    /**
     * SafeClickListener wraps the tap so repeated fast taps are handled as one.
     */
    public void bindStoryClick(final StoryClickListener listener, final Article story, View storyView) {
        storyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onStoryClick(story);
            }
        });
    }
}
