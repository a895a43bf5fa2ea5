/*
 * Runs on the main thread after the trial subscription change completes: it replaces the service's
 * cached eligibility with a freshly constructed response and then shows the trial-begun dialog.
 */
package app.fensator;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

public final class TrialBegunAction implements io.reactivex.functions.Action {
    public final TrialPresenter presenter;
    public final Service service;

    public TrialBegunAction(TrialPresenter presenter, Service service) {
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public final void run() {
        // the trial has started, so the service is no longer eligible for it
        service.trialEligibility = new TrialEligibilityResponse();

        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(presenter.getDialogContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        b.setTitle(R.string.pressreader_7day_trial_2018_BegunTitle);
        b.setMessage(R.string.pressreader_7day_trial_2018_BegunBody);
        // OK records success and runs the presenter's onSuccess callback; any dismissal of this
        // dialog clears the shared disposables.
        b.setPositiveButton(R.string.btn_ok, new TrialSuccessClick(presenter));
        b.setOnDismissListener(new ErrorDismissListener(presenter));

        b.show();
    }
}
