package app.article.actions;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.dialogs.ViewState;

/** A channel story's access state: the reader, products and bundles are in, the subscription state is not yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultMergerTest {

    @Test
    public void accessStillLoadsWhileTheSubscriptionStateLoads() {
        Object merged = ResultMerger.INSTANCE.apply(new ViewState.Success<>("reader", false),
                new ViewState.Success<>("products", false), new ViewState.Success<>("bundles", false),
                new ViewState.Loading<>(null, false));

        assertTrue(merged instanceof ViewState.Loading);
    }
}
