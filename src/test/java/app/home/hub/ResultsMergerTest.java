/*
 * Calls ResultsMerger.apply on pairs of ViewState values. Two successes merge into a Success
 * holding a Pair of both values in argument order. A Failure beside Loading comes out as that
 * Failure with its message and retry flag, and a Success beside Loading gives a Loading with no
 * value.
 */
package app.home.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.core.dialogs.ViewState;
import kotlin.Pair;

public class ResultsMergerTest {

    private ViewState<?> merge(ViewState<?> first, ViewState<?> second) {
        // The merger's result is untyped here, so it is cast back to a ViewState.
        return (ViewState<?>) ResultsMerger.INSTANCE.apply(first, second);
    }

    @Test
    public void twoSuccessesGiveBothValues() {
        ViewState<?> merged = merge(new ViewState.Success<>("status", false), new ViewState.Success<>(3, false));

        assertTrue(merged instanceof ViewState.Success);
        assertEquals(new Pair<>("status", 3), merged.getValue());
    }

    @Test
    public void aFailureWinsOverLoadingAndKeepsItsMessage() {
        ViewState<?> merged = merge(new ViewState.Loading<>(null, false), new ViewState.Failure<>("offline", true, null, false));

        assertTrue(merged instanceof ViewState.Failure);
        assertEquals("offline", ((ViewState.Failure<?>) merged).getMessage());
        assertTrue(((ViewState.Failure<?>) merged).getRetryable());
    }

    @Test
    public void oneStateStillLoadingGivesLoading() {
        ViewState<?> merged = merge(new ViewState.Success<>("status", false), new ViewState.Loading<>(null, false));

        assertTrue(merged instanceof ViewState.Loading);
        assertNull(merged.getValue());
    }
}
