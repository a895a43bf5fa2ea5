/*
 * Runnable that requests a new layout of an order image view and notifies its listener that the
 * image changed.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.OrderImageView;

import app.torsatra.BaseNavigator;

public final class OrderImageLayoutRunnable implements Runnable {

    public final OrderImageView imageView;
    public OrderImageLayoutRunnable(OrderImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        OrderImageView this_ = this.imageView;

        // Does nothing while the activity found for the view's context is finishing.
        if (!BaseNavigator.findActivity(this_.getContext()).isFinishing()) {
            this_.requestLayout();
            OrderImageView.OnImageChangedListener onImageChangedListener = this_.listener;
            if (onImageChangedListener != null) {
                onImageChangedListener.onImageChanged(this_);
            }
        }

    }
}
