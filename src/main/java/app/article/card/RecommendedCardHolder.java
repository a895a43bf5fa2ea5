/*
 * Fills the recommended-items zero-state card from an OnboardingItem's status, setting title,
 * description and button text and a ToggleClickListener on the button. Status ordinals 0 and 2
 * share the empty texts and toggle value 0. Ordinal 1 uses the half-empty texts and value 1. Any
 * other ordinal leaves the views untouched.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.feed.item2.FeedItem;
import app.feed.item2.OnboardingItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import unnamed.ToggleClickListener;

/**
 * A view holder for the 'Recommended Items: zero state' item.
 */
public final class RecommendedCardHolder extends ParallaxViewHolder {

    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButton;

    public RecommendedCardHolder(View itemView) {
        super(itemView);

        // Any of these views may be missing from the inflated layout, so each use below checks for
        // null.
        this.titleView = itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
        this.descriptionView = itemView.findViewById(R.id.newsfeed_recommended_card_second_text);
        this.actionButton = itemView.findViewById(R.id.newsfeed_recommended_card_button);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener listener, pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, ViewMode mode) {
        // The item must be an OnboardingItem, or the cast throws.
        OnboardingItem model = (OnboardingItem) feedItem;

        // The switch depends on the order of the enum constants, so reordering or inserting status
        // constants changes which texts appear.
        switch (model.getOnboardingStatus().ordinal()) {
            case 0:
            case 2: {
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_empty);
                }

                textView = this.descriptionView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_empty_description);
                }

                TextView button = this.actionButton;
                if (button != null) {
                    button.setText(R.string.onboarding_choose_interests);
                }

                button = this.actionButton;
                if (button != null) {
                    // The value 0 passed here differs from the 1 used for the half-empty state, so
                    // one listener class serves both buttons.
                    button.setOnClickListener(new ToggleClickListener(0, listener));
                }

                return;
            }
            case 1: {
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty);
                }

                textView = this.descriptionView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty_description);
                }

                TextView button = this.actionButton;
                if (button != null) {
                    button.setText(R.string.newsfeed_recommended_card_halfempty_action);
                }

                button = this.actionButton;
                if (button != null) {
                    button.setOnClickListener(new ToggleClickListener(1, listener));
                }
                return;
            }
            // Other statuses keep whatever text and click listener the views already hold,
            // including any from an earlier bind of a recycled holder.
            default:
                return;
        }
    }
}
