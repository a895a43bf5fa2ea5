/*
 * Adds a vertical bounce over-scroll effect to a ScrollView and uses scroll and over-scroll
 * changes to move parts of an ArticleDetailsView. The listener is only used after a cast to
 * ArticleDetailsView.ParallaxListener, whose owner and toolbarTransition fields are moved
 * directly. During over-scroll the header image and overlay follow the drag distance. During
 * normal scrolling onScrollChanged moves the parallax header at half speed and records the
 * furthest bottom seen; unless toolbar auto-hide is off, it also slides the transition's header
 * container and bottom views against the scroll direction.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.features.NewsApi;
import app.view.transition.PendingViewsUpdater;
import app.view.transition.ViewGroupTransition;
import app.reader.ui.ParallaxStateListener;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

public class ParallaxOverScrollView extends ScrollView {
   @SuppressLint("HandlerLeak")
   public Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg != null && msg.what == 1 && ParallaxOverScrollView.this.listener != null) {
            ParallaxOverScrollView.this.getScrollY();
         }

      }
   };
   public ParallaxOverScrollView.ScrollListener listener;

   public ParallaxOverScrollView(Context context) {
      super(context);
      this.init();
   }

   public ParallaxOverScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }

   @TargetApi(21)
   public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }

   public final void init() {
      // The decorator drives the bounce through an adapter wrapping this ScrollView; its update
      // and state listeners are attached below.
      OverScrollBounceEffectDecoratorBase refHeaderTransformer = new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(this));
      refHeaderTransformer.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
         @Override
         public void onOverScrollUpdate(IOverScrollDecor behavior, int refreshHeaderHeight, float dragDistance) {
            // Message 1 is only pushed back by 300 ms when one is already pending; no new message
            // is started here.
            if (ParallaxOverScrollView.this.handler != null && ParallaxOverScrollView.this.handler.hasMessages(1)) {
               ParallaxOverScrollView.this.handler.removeMessages(1);
               ParallaxOverScrollView.this.handler.sendEmptyMessageDelayed(1, 300L);
            }

            if (ParallaxOverScrollView.this.listener == null) {
               return;
            }

            ArticleDetailsView.ParallaxListener parallaxListener = (ArticleDetailsView.ParallaxListener) ParallaxOverScrollView.this.listener;
            // Image and overlay are translated by the raw drag distance so they travel with the
            // bounce.
            parallaxListener.owner.headerImage.setTranslationY(dragDistance);
            parallaxListener.owner.headerOverlay.setTranslationY(dragDistance);
         }

         // Unlike the check above, this schedules message 1 in 300 ms whether or not one was
         // pending.
         public void restartPauseTimer() {
            if (ParallaxOverScrollView.this.handler != null) {
               ParallaxOverScrollView.this.handler.removeMessages(1);
               ParallaxOverScrollView.this.handler.sendEmptyMessageDelayed(1, 300L);
            }

         }
      });
      refHeaderTransformer.setOverScrollStateListener(new ParallaxStateListener(this));
   }

   @Override
   public void onDetachedFromWindow() {
      if (this.handler != null) {
         // Dropping pending messages and the handler keeps a delayed message from arriving after
         // detach; later callbacks see null and skip.
         this.handler.removeMessages(1);
         this.handler = null;
      }

      super.onDetachedFromWindow();
   }

   @Override
   public void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (this.listener != null) {
         // t is the new scrollY; delta is positive while scrolling down through the content and
         // negative while scrolling up.
         int delta = t - oldt;
         ArticleDetailsView.ParallaxListener parallaxListener = (ArticleDetailsView.ParallaxListener) this.listener;
         // The parallax header moves at half the scroll speed with integer division and never goes
         // below 0: t = 201 gives 100, and a negative t gives 0.
         parallaxListener.owner.parallaxHeader.setTranslationY(Math.max(0, t / 2));
         ArticleDetailsView detailsView = parallaxListener.owner;
         // Tracks the furthest visible bottom edge: a container 800 high at t = 300 records 1100
         // unless a larger value is already stored.
         detailsView.maxScrollBottom = Math.max(detailsView.maxScrollBottom, detailsView.scrollContainer.getHeight() + t);
         if (!NewsApi.isToolbarAutoHideDisabled()) {
            ViewGroupTransition transition = (ViewGroupTransition) parallaxListener.toolbarTransition;
            // Cleared on every scroll and set again below only when the view is exactly at its
            // end.
            transition.scrolledToEnd = false;
            // moves the header and the bottom views along with the scroll direction
            updateViews:
            {
               // Scrolling up: the header is brought back into view and bottom views move back
               // toward their resting offsets.
               if (delta < 0) {
                  ViewGroup header = transition.container;
                  if (header != null) {
                     // With t = -20 and a 56 px header, the header stays expanded at translation
                     // -20; with t = -60 it is marked collapsed and min(0, 60) leaves it at 0.
                     if (t < 0 && 0 - t < header.getHeight()) {
                        transition.setCollapsed(false);
                        transition.container.setTranslationY(t + 0);
                     } else {
                        if (t <= 0 - transition.container.getHeight()) {
                           transition.setCollapsed(true);
                           transition.container.setTranslationY(Math.min(0, -t));
                           break updateViews;
                        }
                        transition.setCollapsed(false);
                        // Down-scrolls move the header with no lower limit, so it is first clamped
                        // to minus its height; then translationY - delta is capped at 0: from -56
                        // with delta -20 it becomes -36, and a further -40 gives 0.
                        if (transition.container.getTranslationY() < -transition.container.getHeight()) {
                           ViewGroup hiddenHeader = transition.container;
                           hiddenHeader.setTranslationY(-hiddenHeader.getHeight());
                        }
                        ViewGroup movedHeader = transition.container;
                        movedHeader.setTranslationY(Math.min(0.0F, movedHeader.getTranslationY() - delta));
                     }
                  }
                  View[] bottomViews = transition.views;
                  if (bottomViews != null) {
                     for (View view : bottomViews) {
                        // Each view's resting offset is an Integer tag under a fixed key, 0 when
                        // absent; only views still below that offset move, by delta and not past
                        // it: offset 0, translation 50, delta -20 gives 30, then delta -40 gives
                        // 0.
                        Object tag = view.getTag(-1593835520);
                        int minOffset = tag != null ? ((Integer) tag).intValue() : 0;
                        float translationY = view.getTranslationY();
                        float minTranslation = minOffset;
                        if (translationY - minTranslation > 0.0F) {
                           view.setTranslationY(Math.max(minTranslation, view.getTranslationY() + delta));
                        }
                     }
                  }
               } else if (delta > 0) {
                  // Scrolling down: once t passes the header's height, the header moves up by the
                  // full delta.
                  ViewGroup header = transition.container;
                  if (header != null && t > header.getHeight()) {
                     ViewGroup movedHeader = transition.container;
                     movedHeader.setTranslationY(movedHeader.getTranslationY() - delta);
                  }
                  View[] bottomViews = transition.views;
                  if (bottomViews != null) {
                     int index = 0;
                     for (View view : bottomViews) {
                        // A visible view whose top is still inside its parent slides down by
                        // delta, capped at its own height: height 48, translation 40, delta 20
                        // gives 48.
                        int parentHeight = ((View) view.getParent()).getHeight();
                        if (view.getVisibility() == View.VISIBLE && view.getY() < parentHeight) {
                           view.setTranslationY(Math.min(view.getHeight(), view.getTranslationY() + delta));
                        } else {
                           // Otherwise, if the next view is visible, this one is pushed further,
                           // capped at next height plus own height minus its tagged offset, such
                           // as 48 + 48 - 8 = 88.
                           View[] views = transition.views;
                           if (index < views.length - 1) {
                              View nextView = views[index + 1];
                              if (nextView.getVisibility() == View.VISIBLE) {
                                 Object tag = view.getTag(-1577058304);
                                 int offset = tag != null ? ((Integer) tag).intValue() : 0;
                                 int height = view.getHeight();
                                 view.setTranslationY(Math.min(nextView.getHeight() + height - offset,
                                         view.getTranslationY() + delta));
                              }
                           }
                        }
                        // The index advances for every view so the next-view lookup stays aligned
                        // with the array.
                        index++;
                     }
                  }
               }
            }
            // At the bottom, container height plus t equals the content child's height; the flag
            // is set and PendingViewsUpdater runs on the container after 500 ms.
            if (parallaxListener.owner.scrollContainer.getHeight() + t == parallaxListener.owner.scrollContainer.getChildAt(0).getHeight()) {
               ViewGroupTransition endTransition = (ViewGroupTransition) parallaxListener.toolbarTransition;
               endTransition.scrolledToEnd = true;
               endTransition.container.postDelayed(new PendingViewsUpdater(endTransition), 500L);
            }
         }
      }

   }

   public void setListener(ParallaxOverScrollView.ScrollListener listener) {
      this.listener = listener;
   }

   /**
    * Declares no methods; the view relies on the instance being an
    * ArticleDetailsView.ParallaxListener.
    */
   public interface ScrollListener {
   }
}
