/*
 * Checks that ErrorBinder drives a LoadingStatusView from view states: a failure shows its message
 * with the button visible, and a later success hides the text.
 */
package app.publication.details;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.core.dialogs.ViewState;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorBinderTest {

    @Test
    public void aFailedLoadShowsItsErrorAndALoadedOneClearsIt() {
        LoadingStatusView view = new LoadingStatusView(RuntimeEnvironment.getApplication());
        ErrorBinder<Object> binder = new ErrorBinder<>(view);

        // The message "No connection" is the first argument, and the assertions below expect it
        // shown as the view's text.
        binder.onChanged(new ViewState.Failure<>("No connection", true, null, false));
        assertEquals("No connection", view.getText().getText().toString());
        assertEquals(View.VISIBLE, view.getButton().getVisibility());

        // A success with an empty list is enough to hide the error text.
        binder.onChanged(new ViewState.Success<>(Collections.emptyList(), false));
        assertEquals(View.GONE, view.getText().getVisibility());
    }
}
