/*
 * Rx action that starts the activity's start view model, but only while the activity is not
 * finishing.
 */
package app.main.flow;

import com.evsanor.pressreader.android.oem.Main;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;

public final class FinishCheckAction implements Action {

    public final Main activity;

    public FinishCheckAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            StartContract viewModel = activity.viewModel;
            // A viewModel that has not been assigned raises Kotlin's uninitialized-property
            // exception instead of being skipped.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            viewModel.start();
        }
    }
}
