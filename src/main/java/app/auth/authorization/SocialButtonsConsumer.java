/*
 * Builds the sign-in options from a map of providers, then sets up the header texts. The map's
 * values, plus an email option always added last, become buttons in the social container; an empty
 * map skips onboarding instead. With four options or fewer, each gets a full button from the
 * fragment. With more, the first three get full buttons and the rest go into one row of round
 * buttons below a separator text. It ends by hiding the progress bar and posting a
 * DelayedLayoutRunnable to the fragment's handler.
 */
package app.auth.authorization;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.stlouis.android.hc.R;

import app.onboarding.email.EmailAuthorizationOption;
import app.features.NewsApi;
import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public final class SocialButtonsConsumer implements Consumer {

    public final AuthorizationFragment fragment;

    /**
     * Container that is emptied and refilled on every call.
     */
    public final ViewGroup $socialContainer;

    public final Context $context;

    /**
     * Root layout searched for the title and caption views.
     */
    public final View $rootView;

    public SocialButtonsConsumer(AuthorizationFragment authorizationFragment, ViewGroup viewGroup, Context context, View view) {
        this.fragment = authorizationFragment;
        this.$socialContainer = viewGroup;
        this.$context = context;
        this.$rootView = view;
    }

    @Override
    public void accept(Object o) {
        Map map = (Map) o;
        // Cleared first, so a new map replaces the old buttons instead of being added below them.
        this.$socialContainer.removeAllViews();
        Collection values = map.values();
        // With no providers the email option is not offered either; onboarding is skipped, but the
        // header setup below still runs.
        if (values.size() == 0) {
            this.fragment.skipOnboarding();
        } else {
            AuthorizationFragment authorizationFragment2 = this.fragment;
            Context context = this.$context;
            ViewGroup viewGroup = this.$socialContainer;
            LinkedList<ArticleAccessChecker> arrayList = new LinkedList<>();
            for (Object add : values) {
                arrayList.add((ArticleAccessChecker) add);
            }
            // The email option is always the last entry, so when there are many providers it lands
            // in the round-button row.
            arrayList.add(new EmailAuthorizationOption(context));
            // Example: two providers plus email give 3 entries, all full buttons; four providers
            // plus email give 5 entries and take the other branch.
            if (arrayList.size() <= 4) {
                for (ArticleAccessChecker articleAccessChecker : arrayList) {
                    authorizationFragment2.addSocialButton(articleAccessChecker, context, viewGroup);
                }
            } else {
                // The first three options get full buttons, the rest share one row of round buttons
                LinearLayout linearLayout2 = new LinearLayout(context);
                linearLayout2.setClipChildren(false);
                linearLayout2.setClipToPadding(false);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The round button size is 64 dp converted to pixels, and it is applied only when
                // the result is positive.
                int dpToPx = NewsApi.dpToPx(64);
                int i2 = 0;
                for (ArticleAccessChecker articleAccessChecker2 : arrayList) {
                    // The counter is increased before the test, so it is 1 for the first entry;
                    // with 5 entries, entries 1 to 3 get full buttons and entries 4 and 5 become
                    // round.
                    if (++i2 < 4) {
                        authorizationFragment2.addSocialButton(articleAccessChecker2, context, viewGroup);
                        continue;
                    }
                    if (i2 == 4) {
                        // The separator text is added once, just before the first round button,
                        // and goes into the main container rather than the row.
                        viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.authorization_text, viewGroup, false));
                    }
                    View inflate2 = LayoutInflater.from(context).inflate(R.layout.authorization_social_round_button, linearLayout2, false);
                    OvalButton ovalButton = (OvalButton) inflate2.findViewById(R.id.authorization_social_round_button_oval_button);
                    TextView textView3 = (TextView) inflate2.findViewById(R.id.authorization_social_round_button_text);
                    textView3.setText(articleAccessChecker2.getTitle());
                    // Zero width with weight 1 shares the row equally, so two round buttons each
                    // take half of it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1.0f;
                    inflate2.setLayoutParams(layoutParams);
                    if (dpToPx > 0) {
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx, dpToPx);
                        layoutParams2.gravity = Gravity.CENTER;
                        ovalButton.setLayoutParams(layoutParams2);
                    }
                    // The subtitle becomes the button's content description, and both fill and
                    // border use the provider's brand color.
                    ovalButton.setContentDescription(articleAccessChecker2.getSubtitle());
                    ovalButton.setImageResource(articleAccessChecker2.getLogoRes());
                    ovalButton.setColor(ContextCompat.getColor(context, articleAccessChecker2.getBrandColor()));
                    ovalButton.setBorderColor(ContextCompat.getColor(context, articleAccessChecker2.getBrandColor()));
                    // Each round button sends clicks to an ItemClickListener for its own provider.
                    ovalButton.setOnClickListener(new ItemClickListener(authorizationFragment2, articleAccessChecker2));
                    linearLayout2.addView(inflate2);
                }
                // The row is added after the loop, so it sits below the full buttons and the
                // separator.
                viewGroup.addView(linearLayout2);
            }
        }
        AuthorizationFragment authorizationFragment = this.fragment;
        View view = this.$rootView;
        TextView titleView = (TextView) view.findViewById(R.id.authorization_onboarding_title);
        Resources resources = authorizationFragment.getResources();
        // Resources are null-checked; if they are missing, the title text is set to null.
        String title = resources != null ? resources.getString(R.string.sign_in) : null;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setGravity(Gravity.NO_GRAVITY);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView captionView = (TextView) view.findViewById(R.id.authorization_onboarding_caption);
        Resources resources2 = authorizationFragment.getResources();
        String caption = resources2 != null ? resources2.getString(R.string.sign_in_caption) : null;
        // The humanised caption replaces the default one only when the args ask for onboarding
        // text and the sign-in texts experiment variant is 1.
        if (authorizationFragment.getArgs().getBoolean("show_onboarding_text", false) && authorizationFragment.featureFlags.getExperimentSettings().getSignInTextsVariant() == 1) {
            Resources resources3 = authorizationFragment.getResources();
            caption = resources3 != null ? resources3.getString(R.string.onboarding_authorization_sign_in_or_create_humanised) : null;
        }
        if (captionView != null) {
            captionView.setVisibility(caption == null || caption.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (captionView != null) {
            captionView.setText(caption);
        }
        if (captionView != null) {
            captionView.setVisibility(View.VISIBLE);
        }
        TextView authCaptionView = (TextView) view.findViewById(R.id.auth_cation);
        // The auth caption is hidden only when it has no text; otherwise its visibility is left
        // unchanged.
        if (authCaptionView != null && TextUtils.isEmpty(authCaptionView.getText())) {
            authCaptionView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = this.fragment.progressBar;
        if (progressBar != null) {
            // The progress bar is hidden once the options are in place.
            progressBar.setVisibility(View.GONE);
        }
        // Posting rather than calling directly makes DelayedLayoutRunnable run in a later handler
        // message, after this method and the view changes above have finished.
        this.fragment.handler.post(new DelayedLayoutRunnable(this));
    }
}
