/*
 * Click handler for the onboarding choose button; it asks the home controller to open the
 * publication picker, passing false where ServiceSelectionObserver passes true.
 */
package app.publications.home;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final HomeController owner;

    public DismissClickListener(HomeController homeController) {
        this.owner = homeController;
    }

    public final void onClick(View view) {
        this.owner.openPublicationPicker(false);
    }
}
