/*
 * Keeps the follow button in step with a publication's favorite status and, when the status asks
 * for it, announces the change in a snackbar. The button label switches between following and
 * follow. Its text color depends on both the status and the highlighted flag. The snackbar text is
 * a format string filled with the newspaper title.
 */
package app.publication.details;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.stlouis.android.hc.R;

import java.util.Arrays;
import java.util.Objects;

public final class FavoriteStatusObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;
    /**
     * Fixed at construction for this observer's lifetime; it only affects the button's text color.
     */
    public final boolean highlighted;

    public FavoriteStatusObserver(PublicationDetailsFragment publicationDetailsFragment, boolean highlighted) {
        this.fragment = publicationDetailsFragment;
        this.highlighted = highlighted;
    }

    @Override
    public void onChanged(Object obj) {
        FavoriteStatus favoriteStatus = (FavoriteStatus) obj;
        Button button = this.fragment.followButton;
        // Without a follow button nothing is updated, not even the snackbar, since the snackbar is
        // attached to that button.
        if (button != null) {
            Resources resources = button.getResources();
            button.setText(resources != null ? resources.getString(favoriteStatus.isFavorite() ? R.string.following : R.string.follow) : null);
            // White unless both flags are false. For example, not highlighted and not favorite
            // gives green; any other combination gives white.
            button.setTextColor(button.getResources().getColor(!this.highlighted && !favoriteStatus.isFavorite() ? R.color.pressreader_main_green : R.color.white));
            PublicationDetailsFragment publicationDetailsFragment = this.fragment;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(favoriteStatus, "favoriteStatus");
            Objects.requireNonNull(publicationDetailsFragment);
            // Status updates that do not request a notification only refresh the button.
            if (favoriteStatus.getShowNotification()) {
                int messageRes = R.string.you_are_no_longer_following;
                if (favoriteStatus.isFavorite()) {
                    messageRes = R.string.you_are_following;
                }
                Resources resources2 = publicationDetailsFragment.getResources();
                String str;
                // Missing resources fall back to an empty pattern, so the snackbar still shows,
                // just blank.
                if (resources2 == null || (str = resources2.getString(messageRes)) == null) {
                    str = "";
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "resources?.getString(messageRes) ?: \"\"");
                // The message resource holds a placeholder for the newspaper title. For example, a
                // pattern with one %s becomes a sentence naming that title.
                String format = String.format(str, Arrays.copyOf(new Object[]{favoriteStatus.getNewspaperTitle()}, 1));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                Snackbar snackbar = Snackbar.make(button, format, Snackbar.LENGTH_LONG);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(button, me…ge, Snackbar.LENGTH_LONG)");
                // The snackbar text view is allowed up to five lines, so long publication names
                // are not cut short.
                View findViewById = snackbar.getView().findViewById(R.id.snackbar_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "snackbar.view.findViewBy…View>(R.id.snackbar_text)");
                ((TextView) findViewById).setMaxLines(5);
                View view = publicationDetailsFragment.subscribeToReadButtonContainer;
                // When the subscribe-to-read container is visible, the snackbar is anchored to it
                // so it appears above that container rather than over it.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    snackbar.setAnchorView(publicationDetailsFragment.subscribeToReadButtonContainer);
                }
                snackbar.show();
            }
        }
    }
}
