/*
 * Drives LoadingStatusView through its states and checks its parts through getText, getButton and
 * getProgress. An error with retry shows the text and the button and makes the spinner INVISIBLE;
 * reset sets both GONE and clears the text. With setNeedChangeVisibility(true), the view itself is
 * hidden on reset and shown for a message. The last test wires the button to call
 * onLoadingVisibilityChanged(true, ...) as a retry does, and checks that the loading flag wins
 * over the error string still passed with it.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingStatusViewTest {

    @Test
    public void errorShowsTextAndRetryAndResetHidesThem() {
        LoadingStatusView view = new LoadingStatusView(RuntimeEnvironment.getApplication());
        // The true flag shows the retry button. The spinner becomes INVISIBLE rather than GONE, so
        // it keeps its layout space.
        view.showError("Network error.", true);
        assertEquals(View.VISIBLE, view.getText().getVisibility());
        assertEquals("Network error.", view.getText().getText().toString());
        assertEquals(View.VISIBLE, view.getButton().getVisibility());
        assertEquals(View.INVISIBLE, view.getProgress().getVisibility());

        view.reset();
        assertEquals(View.GONE, view.getText().getVisibility());
        // reset clears the text as well as hiding it.
        assertEquals("", view.getText().getText().toString());
        assertEquals(View.GONE, view.getButton().getVisibility());
    }

    @Test
    public void selfManagedVisibilityFollowsState() {
        LoadingStatusView view = new LoadingStatusView(RuntimeEnvironment.getApplication());
        // With this flag, the view's own visibility follows its state: GONE after reset.
        view.setNeedChangeVisibility(true);
        view.reset();
        assertEquals(View.GONE, view.getVisibility());
        // A null message still shows the view and its spinner and keeps the text GONE.
        view.showMessage(null);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.getProgress().getVisibility());
        assertEquals(View.GONE, view.getText().getVisibility());
    }

    /** A failed load shows its error and retry; the retry starts the load again: only the spinner shows, the old error and retry gone. */
    @Test
    public void aRetriedLoadHidesTheOldErrorBehindTheSpinner() {
        LoadingStatusView view = new LoadingStatusView(RuntimeEnvironment.getApplication());
        // as on the bundles screen: its retry loads again, and the loading flag comes back with the last error
        view.getButton().setOnClickListener(v -> view.onLoadingVisibilityChanged(true, "Network error."));
        // Loading false with an error string shows the error and the retry button, as after a
        // failed load.
        view.onLoadingVisibilityChanged(false, "Network error.");
        assertEquals(View.VISIBLE, view.getButton().getVisibility());

        // performClick runs the listener synchronously, so the assertions see the state right
        // after onLoadingVisibilityChanged(true, ...).
        view.getButton().performClick();

        assertEquals(View.VISIBLE, view.getProgress().getVisibility());
        assertEquals(View.GONE, view.getText().getVisibility());
        assertEquals(View.GONE, view.getButton().getVisibility());
    }
}
