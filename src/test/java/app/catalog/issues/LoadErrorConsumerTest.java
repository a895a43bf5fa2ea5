/*
 * Runs in plain JUnit, without Robolectric. Each test builds a LoadErrorConsumer with a prior view
 * state, a completion flag, a BehaviorSubject and a callback that records every delivered state,
 * then feeds it an exception. After an earlier Success, the callback gets one Failure still
 * carrying the loaded list, and the subject receives nothing. After Idle, the subject holds a
 * retryable Failure and the callback runs once.
 */
package app.catalog.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import app.core.dialogs.ViewState;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

public class LoadErrorConsumerTest {

    private final List<ViewState<List<String>>> delivered = new ArrayList<>();
    private final BehaviorSubject<ViewState<List<String>>> subject = BehaviorSubject.create();

    private LoadErrorConsumer<List<String>> consumer(ViewState<List<String>> state, boolean completion) {
        // The callback returns Unit.INSTANCE because it fills a Kotlin function type.
        return new LoadErrorConsumer<>(state, completion, subject, s -> {
            delivered.add(s);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void failedLoadKeepsTheLoadedDataAndLeavesTheSubjectWhenCompleting() {
        List<String> loaded = Collections.singletonList("cid");
        consumer(new ViewState.Success<>(loaded, false), true).accept(new RuntimeException());

        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0) instanceof ViewState.Failure);
        assertEquals(loaded, delivered.get(0).getValue());
        // Null because the subject was created without an initial value and got none.
        assertNull(subject.getValue());
    }

    @Test
    public void failedFirstLoadIsPublished() {
        consumer(new ViewState.Idle<>(), true).accept(new RuntimeException());

        assertTrue(subject.getValue() instanceof ViewState.Failure);
        assertTrue(((ViewState.Failure<List<String>>) subject.getValue()).getRetryable());
        assertEquals(1, delivered.size());
    }
}
