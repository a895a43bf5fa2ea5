/*
 * A RecyclerView that catches index and null errors thrown during layout, can reverse child
 * drawing order in gallery mode, and stores a horizontal item padding for callers to read. Its
 * LayoutChangeListener passes on only those layout changes that alter the size.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {
   public boolean galleryMode;
   public int horizontalPadding;

   public RecyclerViewEx(Context context, AttributeSet attrs) {
      super(context, attrs);
      new Rect();
   }

   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      try {
         super.onLayout(changed, l, t, r, b);
      } catch (IndexOutOfBoundsException | NullPointerException e) {
         e.printStackTrace();
      }

   }

   @Override
   public int getChildDrawingOrder(int childCount, int i) {
      int result;
      // Reverses draw order: with 3 children, i = 0 returns 2, so the first child is drawn last
      // and sits on top.
      if (this.galleryMode && i >= 0) {
         result = childCount - i - 1;
      } else {
         result = super.getChildDrawingOrder(childCount, i);
      }

      return result;
   }

   public void setGalleryMode(boolean galleryMode, int horizontalPadding) {
      this.galleryMode = galleryMode;
      this.horizontalPadding = horizontalPadding;
      // Android only consults getChildDrawingOrder while this is enabled, so the reversal is on
      // exactly when galleryMode is.
      this.setChildrenDrawingOrderEnabled(this.galleryMode);
   }

   public int getItemHorizontalPadding() {
      return this.horizontalPadding;
   }

   public abstract static class LayoutChangeListener implements View.OnLayoutChangeListener {
      @Override
      public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
         // Fires only when width or height changed and the new size is positive: 100x50 to 100x60
         // fires, but a move at the same size does not, nor does a change to zero width.
         if ((top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) && right - left > 0 && bottom - top > 0) {
            this.onBoundsChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
         }

      }

      public abstract void onBoundsChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
   }
}
