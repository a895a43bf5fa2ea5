/*
 * Animator update listener that sets each animated value as the text view's color; the animator
 * must produce Integer values, or the cast throws.
 */
package billing.ui.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextColorAnimator(BillingInfoView owner, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.textView.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
    }
}
