/*
 * A NestedScrollView that reports each new vertical scroll position to at most one listener, after
 * the base class has processed the change.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ParallaxScrollView extends NestedScrollView {
   public ParallaxScrollView.OnScrollListener listener;

   public ParallaxScrollView(Context context) {
      super(context);
   }

   public ParallaxScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
      if (this.listener != null) {
         // Only the new scrollY is passed, not the delta or the horizontal position, so a listener
         // that needs direction must keep the last value.
         this.listener.onScrolled(scrollY);
      }

   }

   public void setListener(ParallaxScrollView.OnScrollListener listener) {
      this.listener = listener;
   }

   public interface OnScrollListener {
      void onScrolled(int scrollY);
   }
}
