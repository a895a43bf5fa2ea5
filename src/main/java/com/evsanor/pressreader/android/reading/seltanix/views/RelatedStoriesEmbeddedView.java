/*
 * A related-stories strip that opens stories from its own touch handling rather than from
 * per-story listeners, which is why bindStoryClick is empty. bindStories keeps the story list and
 * listener so that a tap can be matched to a story. onInterceptTouchEvent always returns false, so
 * child views still receive every event.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.issue.parse.Article;
import app.core.base.common.utils.JsonUtils;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

    /**
     * Time of the last ACTION_DOWN; ACTION_UP compares against it to tell a tap from a longer
     * press.
     */
    public long lastTouchTime;
    public List<Article> stories;
    public StoryClickListener storyListener;

    @Override
    public void bindStories(List<Article> stories, int articleViewWidth, StoryClickListener listener) {
        this.stories = stories;
        this.storyListener = listener;
        super.bindStories(stories, articleViewWidth, listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A short tap opens the story under the finger unless it hit the story's context menu
                if (System.currentTimeMillis() - lastTouchTime <= 500) {
                    Rect rect = JsonUtils.getRelativeRect(storiesList, this);
                    int offsetX = ((HorizontalScrollView) storiesList.getParent()).getScrollX() - rect.left;
                    int offsetY = - rect.top;
                    Point point = new Point((int)(ev.getX() + offsetX), (int)(ev.getY() + offsetY));
                    for (int i = 0; i < storiesList.getChildCount(); ++i) {
                        ViewGroup item = (ViewGroup) storiesList.getChildAt(i);
                        if (point.x >= item.getLeft() && point.x <= item.getRight()) {
                            int itemX = point.x - item.getLeft();
                            int itemY = point.y - item.getTop();
                            Rect menuRect = JsonUtils.getRelativeRect(item.findViewById(R.id.related_contextMenu), item);
                            if (!menuRect.contains(itemX, itemY)) {
                                storyListener.onStoryClick(stories.get(i));
                            }
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // During a move, the parent is asked not to intercept, so horizontal scrolling of
                // the strip stays with this view.
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Left empty so that story views get no separate click handler; taps are resolved in
     * onInterceptTouchEvent instead.
     */
    @Override
    public void bindStoryClick(StoryClickListener listener, Article article, View storyView) {
    }

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
